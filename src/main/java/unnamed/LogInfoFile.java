package unnamed;

/**
 * Log entry for a LogInfo file.
 */
public class LogInfoFile extends LogEntryBase
{
   /** Filename identifier for the Log file */
   private static final String logInfoFilenamePrefix = new StringBuffer().append(Constants.FILE_PREFIX)
                                                            .append("LogInfo.")
                                                            .append("obc").toString();
   /**
    * @param oldName
    * @param newName
    * @param op
    * @param optionsArray
    * @param hByte
    * @param accessContext
    */
   public LogInfoFile(String oldName, 
                      String newName,
                      String op,
                      String optionsArray,
                      String hByte,
                      Context accessContext)
   {
      super(oldName, newName, op, optionsArray, hByte, accessContext);
   }//LogInfoFile()
   
   /**
    * Used to retrieve the name of this log data.
    * 
    * @return The short name of this log data.
    */
   public final String getLogInfoName()
   {
      // The name is the fixed prefix followed by the suffix from the base entry.
      return new StringBuffer().append(logInfoFilenamePrefix).append(getSuffix()).toString();
   }//getLogInfoName()
   
   
}//LogInfoFile
