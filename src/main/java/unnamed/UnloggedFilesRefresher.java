package unnamed;

/**
 * Refreshes the unlogged files of an exchange source.
 * Takes over the contacts, tasks and notes of the source.
 */
class UnloggedFilesRefresher extends BaseRefreshCmd
{
   /**
    * {@link BaseRefreshCmd#BaseRefreshCmd(AbstractExchangeSource, CmdListener)}
    */
   UnloggedFilesRefresher(AbstractExchangeSource source, CmdListener listener)
   {
      super(source, listener);
      // The source's contacts, tasks and notes are taken over in the constructor, before any
      // refresh runs.
      setContacts( source.getContacts() );
      setTasks( source.getTasks() );
      setNotes( source.getNotes() );
   }
   
   /**
    * 
    * @see unnamed.BaseRefreshCmd#doRefresh()
    */
   protected final void doRefresh() throws ProtocolException
   {
      if(DebugConfig.DEBUG)
         listener.logDebug(" Started refreshing unlogged files");
      
      try
      {
         // Logging is switched off and the sequence set to -1 so refreshed files are not recorded
         // as logged changes.
         log.setLogging(false);
         source.setLogSeq((short) -1);
         source.refreshFiles();
      }
      catch(LogFileException exc)
      {
         //Wrap up the LogFileException into a ProtocolException
         throw new ProtocolException( exc.getMessage() );
      }

   }//doRefresh()
   
   /**
    * @see unnamed.BaseRefreshCmd#skipFile(String, long, long, long)
    */
   final boolean skipFile(String fileName, long lastModified, long length, long currentTime)
   {
      //Never skip a file
      return false;
   }
   
   /**
    * 
    * @see unnamed.BaseRefreshCmd#refreshFinished()
    */
   protected final void refreshFinished()
   {
      if(DebugConfig.DEBUG)
         listener.logDebug(" Finished refreshing unlogged files");
   }//refreshFinished()   
   
}//UnloggedFilesRefresher
