package unnamed;

/**
 * Adaptor for handling the restore events
 */
public abstract class RestoreListenerAdapter implements RestoreListener
{
   /**
    * Empty do nothing, subclass should implement this if they want
    * to use it.
    * 
    * @see RestoreListener#doStartRestore(ActivityEvent)
    */
   public void doStartRestore(ActivityEvent event){}
   /**
    * Empty do nothing, subclass should implement this if they want
    * to use it.
    * 
    * @see RestoreListener#doStopRestore(ActivityEvent)
    */
   public void doStopRestore(ActivityEvent event){}   
   /**
    * Empty do nothing, subclass should implement this if they want
    * to use it.
    * 
    * @see RestoreListener#doFileDownloaded(ActivityEvent)
    */
   public void doFileDownloaded(ActivityEvent event){}    
   /**
    * Empty do nothing, subclass should implement this if they want
    * to use it.
    * 
    * @see RestoreListener#doSetTotalSize(ActivityEvent)
    */
   public void doSetTotalSize(ActivityEvent event){}    
   /**
    * Empty do nothing, subclass should implement this if they want
    * to use it.
    * 
    * @see RestoreListener#doSetTotalFileNo(ActivityEvent)
    */
   public void doSetTotalFileNo(ActivityEvent event){}    
   /**
    * Empty do nothing, subclass should implement this if they want
    * to use it.
    * 
    * @see RestoreListener#doSetTotalDownloadSize(ActivityEvent)
    */
   public void doSetTotalDownloadSize(ActivityEvent event){}  
   /**
    * Empty do nothing, subclass should implement this if they want
    * to use it.
    * 
    * @see RestoreListener#doSetCurrentFileSize(ActivityEvent)
    */
   public void doSetCurrentFileSize(ActivityEvent event){}     
   /**
    * Empty do nothing, subclass should implement this if they want
    * to use it.
    * 
    * @see RestoreListener#doSetCurrentFilename(ActivityEvent)
    */
   public void doSetCurrentFilename(ActivityEvent event){}   
   /**
    * Empty do nothing, subclass should implement this if they want
    * to use it.
    * 
    * @see RestoreListener#doSetCurrentFileNo(ActivityEvent)
    */
   public void doSetCurrentFileNo(ActivityEvent event){}  
   /**
    * Empty do nothing, subclass should implement this if they want
    * to use it.
    * 
    * @see RestoreListener#doSetCurrentDownloadSize(ActivityEvent)
    */
   public void doSetCurrentDownloadSize(ActivityEvent event){}  
   /**
    * Empty do nothing, subclass should implement this if they want
    * to use it.
    * 
    * @see RestoreListener#doSetSaveTo(ActivityEvent)
    */
   public void doSetSaveTo(ActivityEvent event){}      
   /**
    * Empty do nothing, subclass should implement this if they want
    * to use it.
    * 
    * @see RestoreListener#doShowStatus(ActivityEvent)
    */
   public void doShowStatus(ActivityEvent event){}
   /**
    * Empty do nothing !IMPORTANT do not modify !
    * 
    * @see RestoreListener#notifyEvent(ActivityEvent)
    */
   public final void notifyEvent(ActivityEvent logEvent){}
   

   
}//RestoreListenerAdapter
