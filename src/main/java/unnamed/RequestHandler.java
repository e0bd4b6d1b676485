package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.Socket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
   This class handles individual client requests for the server.
 */
public class RequestHandler extends RpsStreamHandler implements Runnable
{   
   //Instance fields    
   /** Buffer pool used by the counting input stream */
   private BufferPool pool = BufferPool.getInstance();
   
   /** Second buffer pool instance */
   private BufferPool filePool = BufferPool.getInstance();
   
   /** Contains the current request read from the client */
   private byte[] inBuffer = new byte[32768];//32K

   /** Contains inflated bytes for the current buffer read from the client */
   private byte[] inflateBuffer = new byte[32768];//32K 
   
   /** This flag can be used to indicate that this request handler should be closed */
   private boolean closed = false;

   /** Contains the current package sent/received from the client */
   private Packet packet = new Packet();
   
   /** Reference to the ServerSettings */
   private ServerSettings settings;
   
   /** The thread that is handling this request */
   private Thread thread;
   
   /** Sockets inputStream to read from the client */
   private InputStream input;
   
   /** Sockets outputStream to write to the client */
   private OutputStream output;
   
   /** Contains the connected socket to the client to read/write to */
   private Socket socket;
   
   /** Listens for activity in this request handler */
   private CmdListener listener;
   
   /** Threads group */
   private ThreadGroup group;
   
   /**
    * Creates a new RequestHandler, setup all the information needed to process requests
    * from the connected socket.
    * 
    * @param settings Reference to the ServerSettings
    * @param socket Used to accept return data from the client
    * @param group The group this handler will be a member of
    * @param listener Logs any errors
    * @throws java.io.IOException Incase we have trouble manipulating the socket
    */
   public RequestHandler(ServerSettings settings, 
                         Socket socket, 
                         ThreadGroup group, 
                         CmdListener listener) throws java.io.IOException
   {
      super();
      this.settings = settings;
      this.socket = socket;
      this.group = group;
      this.listener = listener;
      
      // The socket timeout is narrowed to int, so a setting above Integer.MAX_VALUE milliseconds
      // wraps; zero means reads block without limit.
      socket.setSoTimeout((int)settings.getSocketTimeout());
      socket.setTcpNoDelay(true);
      
      output = socket.getOutputStream();
      output = new java.io.BufferedOutputStream(output, 32768);//32K
      
      input = socket.getInputStream();
      input = new java.io.BufferedInputStream(input, 32768);//32K
      // The counting stream wraps the buffered stream, so it counts bytes as the handler consumes
      // them, not as they arrive from the socket.
      input = new PoolCountingInputStream(input, this.pool);
   }
   
   /**
    * Reads data from the socket, processes the request, writes any data needed
    * back to the client. Continues processing until the client returns with
    * CMD_CLOSE_CONNECTION or until an exception occurs.
    */
   public final void run()
   {
      this.thread = Thread.currentThread();
      
      //Starts the timeout watcher
      String threadName = new StringBuffer()
                              .append("[")
                              .append(settings.getServerName())
                              .append("]")
                              .append("[RecvHdlr.Timeout]")
                              .append(DateUtil.getTimestamp()).toString();
      
      // The timeout watcher runs in the same thread group as the handler and receives this handler
      // so it can stop it.
      Thread t2 = new Thread(this.group, 
                             new TimeoutWatcher(this, null),
                             threadName);
      t2.start();
      
      try
      {  
         // Authentication must finish before any command is read; a failure throws and skips
         // straight to stop().
         this.authenticate();
         this.processCommands();
         
      }//try
      catch(Exception exc)
      {
         String err = new java.lang.StringBuffer()
                             .append(thread.getName())
                             .append("[RequestHandler.run] ")
                             .append(exc.getMessage()).toString();
                                    
         if(DebugConfig.DEBUG)
            exc.printStackTrace();
         
         //Log this error.
         listener.logError(err);
         
      }//catch
      finally
      {
         // The closed flag is set before stop() so the watcher and the command loop see the
         // handler as finished even if closing a stream fails.
         this.closed = true;
         this.stop();
      }//finally
      
      //Inform the listener that we are done receiving
      String summary = this.getReceivedSummary();
      // The summary is logged after the streams are closed, on both normal and failed runs.
      listener.logInfo(summary);
   }//run()

   /**
    * Stop this request handler
    */
   public final void stop()
   {
      // stop() can be called from the timeout watcher as well as from run(), so every step
      // tolerates null fields and each close is attempted even if an earlier one fails.
      this.closed = true; 
      
      //Interrupt the handler thread
      if(this.thread != null)
         this.thread.interrupt();
      
      //Close the streams and the socket    
      try
      {
         if(this.input != null)
            this.input.close();
      }
      catch(IOException exc)
      {
         String msg = new StringBuffer("[RequestHandler.stop] Unable to close inputStream. ")
                          .append("Error='")
                          .append(exc.getMessage())
                          .append("'").toString();            
         Exception err = new Exception(msg);
         listener.logException(err);
      }
      
      try
      {
         if(this.output != null)
            this.output.close();
      }
      catch(IOException exc)
      {
         String msg = new StringBuffer("[RequestHandler.stop] Unable to close outputStream. ")
                          .append("Error='")
                          .append(exc.getMessage())
                          .append("'").toString();            
         Exception err = new Exception(msg);
         listener.logException(err);
      }
      
      try
      {
         if(this.socket != null)
            this.socket.close();
      }
      catch(IOException exc)
      {
         String msg = new StringBuffer("[RequestHandler.stop] Unable to close socket. ")
                          .append("Error='")
                          .append(exc.getMessage())
                          .append("'").toString();            
         Exception err = new Exception(msg);
         listener.logException(err);
      }
      
      
   }//stop
   
   /**
    * Returns true if this handler is closed.
    * @return true if this handler is closed.
    */
   public final boolean isClosed()
   {
      return this.closed;
   }//isClosed()
   
   /**
    * Authenticates the users credentials against the information in the settings.
    * Reads the username and password options until the end of the options and
    * fails if a credential is missing or incorrect.
    * @throws IOException incase anything goes wrong reading/writing
    * data to the socket, or the credentials are not valid.
    */
   private final void authenticate() throws IOException
   {
      String username = null;
      String password = null;
      Packet packet = new Packet();
      
      while(true)
      {
         // The packet is reset before each read because the same instance is reused for every
         // option.
         packet.reset();
         readPacket(this.input, packet);
         // Opcode 3 ends the options; any opcode other than 3, 16 or 17 is read and ignored.
         if(packet.type == 3)
            break;
         else if(packet.type == 16)//OPEN_OPT_USERNAME
            username = packet.getString();
         else if(packet.type == 17)//OPEN_OPT_PASSWORD
            password = packet.getString();
      }//while
      
      // A username or password repeated in the options keeps only the last value sent.
      if(username == null)
         throw new ProtocolException("Missing OPEN_OPT_USERNAME option. Username is missing");
      else if(password== null)
         throw new ProtocolException("Missing OPEN_OPT_PASSWORD option. Password is missing.");
      
      //Verify credentials
      if(this.settings.isValidLogin(username, password))
         writePacket(this.output, RpsStreamHandler.EMPTY_PACKET);//Empty packet means all is OK
      else
      {
         String err = new StringBuffer("Password is incorrect for username '")
                              .append(username)
                              .append("'").toString();
         // On a bad login the client gets an opcode 3 packet carrying the message before the
         // exception ends the connection.
         Packet response = new Packet((byte) 3, err);         
         writePacket(this.output, response);   
         throw new ProtocolException(err);
      }
   }//authenticate()
   
   /**
    * Workhorse of the request handler.  This method deciphers the commands sent to
    * the server from the client and invokes the appropriate methods.  This method
    * loops until either an error occurs or the CMD_CLOSE_CONNECTION command is 
    * received.
    * @throws IOException Incase we can't read or write data to the socket
    */
   private final void processCommands() throws IOException
   {         
      long bytesReceived = 0;
      Packet packet = new Packet();
      
      // The loop also ends when stop() sets closed or when the base class flags an interrupt; only
      // opcode 1 returns normally.
      while(!this.closed && !super.interrupted )
      {         
         readPacket(this.input, packet);
         
         if(packet.type == 5)//CMD_NEW_FILE
         {
            String filename = packet.getString();//Filename to create.
            
            if(DebugConfig.DEBUG)  
               listener.logDebug("Processing CMD_NEW_FILE '" + filename +"'");

            handleNewFile(filename);
         }
         else if(packet.type == 6)//CMD_NEW_DIR
         {
            String dirName = packet.getString();//Directory to create.
            
            if(DebugConfig.DEBUG)  
               listener.logDebug("Processing CMD_NEW_DIR '" + dirName +"'");
            
            handleNewDir(dirName);
         }
         else if(packet.type == 7)//CMD_LIST_FILES
         {
            String pathName = packet.getString();//Directory to list.
            
            if(DebugConfig.DEBUG)  
               listener.logDebug("Processing CMD_LIST_FILES '" + pathName +"'");
            
            handleListFiles(pathName);
         }
         else if(packet.type == 8)//CMD_DELETE_FILE
         {
            String filename = packet.getString();//File to delete.
            
            if(DebugConfig.DEBUG)  
               listener.logDebug("Processing CMD_DELETE_FILE '" + filename +"'");
            
            handleDeleteFile(filename);
         }
         else if(packet.type == 9)//CMD_GET_NEXT_LOG_SEQ
         {  
            if(DebugConfig.DEBUG)  
               listener.logDebug("Processing CMD_GET_NEXT_LOG_SEQ");
            
            handleGetNextLogSeq();
         }
         else if(packet.type == 10)//CMD_SET_NEXT_LOG_SEQ
         {  
            // The sequence is read from the command packet itself, before its options are skipped
            // in handleSetNextLogSeq.
            short nextSeq = ByteUtil.toShort(packet.data, packet.offset);
            
            if(DebugConfig.DEBUG)  
            {
               String msg = new StringBuffer("Processing CMD_SET_NEXT_LOG_SEQ")
                              .append(" for SEQ=0x")
                              .append(Integer.toHexString(nextSeq)).toString();
               
               listener.logDebug(msg);
            }
            
            handleSetNextLogSeq(nextSeq);
         }
         else if(packet.type == 11)//CMD_REPLICATE_LOG
         {
            String filename = packet.getString();//Log file to receive.
            
            if(DebugConfig.DEBUG)  
               listener.logDebug("Processing CMD_REPLICATE_LOG '" + filename +"'");

            handleReplicateLog(filename);
         }
         else if(packet.type == 1)//CMD_CLOSE_CONNECTION
         {
            //Quit
            return;
         }
         else
         {
            // An unknown opcode is logged and the loop continues with the next packet rather than
            // closing the connection; bytesReceived stays 0 here.
            String errMsg = new StringBuffer("Invalid command")
                                 .append(": Code='0x")
                                 .append(Integer.toHexString(packet.type)).append("'")
                                 .append("\tString='")
                                 .append(Long.toHexString(bytesReceived)).append("'.")
                                 .append(packet.getString())
                                 .toString();
            
            //This package contains an invalid opcode.
            listener.logError(errMsg);
         }//else
      }//while
      
   }//processCommands()
   
   /**
    * Reads the remaining options and sends the next expected log sequence
    * number back to the client.
    * 
    * @throws IOException Incase there is a problem reading from or writting to the socket
    */
   private final void handleGetNextLogSeq() throws IOException
   {
      //Skip the options until the end marker
      do
      {
         this.packet.reset();
         readPacket(this.input, this.packet);
      }while(this.packet.type != 3);
      
      // The reply is sent only after all options up to opcode 3 have been consumed, keeping the
      // stream aligned for the next command.
      short seq = settings.getNextLogSeq();
      
      Packet write = new Packet((byte) 9, seq);
      writePacket(this.output, write);
      
   }//handleGetNextLogSeq()
   
   /**
    * Stores the given sequence as the next log sequence number and saves the settings.
    * @param seq The new log sequence that should be set.
    * @throws IOException Incase there is a problem reading from or writting to the socket
    */
   private final void handleSetNextLogSeq(short seq) throws IOException
   {
      //Skip the options until the end marker
      do
      {
         this.packet.reset();
         readPacket(this.input, this.packet);
      }while(this.packet.type != 3);
      
      //Set the new sequence number
      settings.setNextLogSeq(seq);
      // The new sequence is written to disk before the client is acknowledged.
      settings.save();
      
      writePacket(this.output, RpsStreamHandler.EMPTY_PACKET);
      
   }//handleSetNextLogSeq()
   

   /**
    * Sends an XML listing of the files in the given directory to the client.
    * 
    * @param dirName The directory within the filesroot what to retrieve all the 
    * files from.
    * @throws IOException Incase we have a socket issue
    */
   private final void handleListFiles(String dirName) throws IOException
   {   
      //Default depth
      byte depth = 2;
      //Read the options.
      while(true)
      {  
         this.packet.reset();
         readPacket(this.input, this.packet);
         // Option 16 supplies the listing depth as one byte; without it the depth is 2, which
         // lists the directory and its immediate subdirectories.
         if(this.packet.type == 3)
            break;
         else if(this.packet.type == 16)
            depth = this.packet.data[0];
      }//while
         
      //Notify the listener of the directory requested
      String filesRoot = resolvePath(dirName);
      // resolvePath throws IllegalArgumentException for a path outside the files directory, which
      // ends the connection through run().
      listener.onListFiles(new File(filesRoot));
      
      //Write the listing
      String xml = buildFileListXml(dirName, filesRoot, depth);
      Packet packet = new Packet((byte) 7, xml);      
      writePacket(this.output, packet);
      
   }//handleListFiles(String)
   
   
   /**
    * Creates the directory.  If the directory already exists, then 
    * nothing is done and no error message is returned.  A file with the same
    * name is deleted first.
    * 
    * @param dirName The lowest level directory to create
    * @throws IOException Incase we have a socket issue
    */
   private final void handleNewDir(String dirName) throws IOException
   {
      // A lastModified of 0 or less leaves the directory's timestamp unchanged.
      long lastModified = 0;
      //Read the options until the end marker.
      while(true)
      {
         this.packet.reset();
         readPacket(this.input, this.packet);
         
         if(this.packet.type == 3)
            break;
         else if(this.packet.type == 16)
            lastModified = ByteUtil.toLong(this.packet.data,this.packet.offset);
      }//while
      
      String resolvedDirName = resolvePath(dirName);
      File dir = new File(resolvedDirName);
      
      // A plain file at the target name is removed so mkdirs can create the directory in its
      // place.
      if(dir.isFile())
         dir.delete();
      
      //Don't do anything if the dir exists, just assume it is what we need.
      if(!dir.isDirectory())
      {
         // mkdirs failure is not checked; the client still gets the success packet.
         dir.mkdirs();
         if(lastModified > 0)
            dir.setLastModified(lastModified);
      }
      
      //All is well return and empty packet, indicating success.
      writePacket(this.output, RpsStreamHandler.EMPTY_PACKET);
      return;
      
   }//handleNewDir(String)
   
   /**
    * Receives a replicated log file; handled the same way as a new file.
    * 
    * @param filename the filename of the file to replicate
    * @throws IOException If the transfer fails or the received file is invalid.
    */
   private final void handleReplicateLog(String filename) throws IOException
   {
      // A replicated log takes the same path as a new file; it is applied as a log only if the
      // options carry a sequence (opcode 21).
      handleNewFile(filename);
   }
   
   /**
    * Receives a file from the client and writes it below the files root.
    * The size and checksum are verified; a file with a log sequence is applied
    * as a log file and deleted afterwards. An empty packet is sent back on success.
    * @param filename The file to create.
    * @throws IOException If the transfer fails, or if the
    * bytes read are different than the actual file length.
    */
   private final void handleNewFile(String filename) throws IOException
   {
      //All the header data
      OutputStream filenameOutput = null;                   //Stream to write the file to
      long lastModifiedTime = 0;                            //Last modified System.currentTimeMillis()
      long expectedFilesize = 0;                            //The number of bytes we expect the file to contain
      // -1 cannot be a CRC32 value, so a file sent without a checksum option always fails
      // verification.
      long expectedChecksum = -1;                           //The CRC32 value we expect the file to hold
      CRC32 checksum = new CRC32();                         //Used to calculate the checksum for a file
      // -1 means no log sequence was sent, so the file is stored as a normal file rather than
      // applied as a log.
      short seq = -1;
      
      //Is the file zipped ?
      boolean newFileZipped = false;
      
      //Open the file
      String resolvedName = this.resolvePath(filename);
      File file = new File(resolvedName);
      
      //Reads into the receive buffer.
      Packet packet = new Packet(inBuffer);
      
      // The true flag makes the inflater expect raw deflate data without a zlib header or trailer.
      Inflater inflater = new Inflater(true);
      int sourceStartPosition = 0;
      int inflateOffset =  0;
      int inflateBytesLength = 0;
      
      try
      {      
         while(true)
         {
            packet.reset();
            readPacket(this.input, packet);
         
            //END OF OPTIONS OR CANCEL
            if(packet.type == 3
               || packet.type == 22)
            {
               // Opcode 22 cancels the transfer; it is checked after the finally block to delete
               // the partial file.
               break;
            }
            //NEW FILE PACKET
            else if(packet.type == 5)
            {
               // A later opcode 5 reopens the same filename, so it only changes the target if it
               // arrives before the first data block.
               resolvedName = this.resolvePath(filename);
               //Open the file
               file = new File(resolvedName);
            }
            //IS ZIPPED
            else if(packet.type == 4)
            {
               newFileZipped = packet.data[0] == 0x1;
            }
            
            //CHECKSUM PACKET
            else if(packet.type == 19)
            {
               expectedChecksum = ByteUtil.toLong(packet.data, packet.offset);
            }
            //LOG SEQUENCE PACKET
            else if(packet.type == 21)
               seq = ByteUtil.toShort(packet.data, packet.offset);
            //FILESIZE PACKET
            else if(packet.type == 20)
            {
               expectedFilesize = ByteUtil.toLong(packet.data, packet.offset);
            }
            //LAST MODIFIED TIME PACKET
            else if(packet.type == 17)
               lastModifiedTime = ByteUtil.toLong(packet.data, packet.offset);
            //FILE PACKET
            else if(packet.type == 18)
            {         
               //Get the filename stream
               if(filenameOutput == null)
               {
                  //Notify the listener that we have received the first block
                  listener.onFirstBlock(file);
                  
                  if(DebugConfig.DEBUG)  
                     listener.logDebug( "[RequestHandler.newFile] Saving first block for '"
                                     + resolvedName + "'");
                  
                  //Create Parent Dir(s)
                  File parentDirs = file.getParentFile();
                  if(parentDirs != null && !parentDirs.exists())
                     parentDirs.mkdirs();                  
                  
                  //Delete the file if it's a dir
                  if(file.exists() && file.isDirectory())
                  {
                     String msg = "Deleting directory '" + resolvedName
                                      + "' which is now being replicated as a file";
                     listener.logInfo(msg);
                     FileUtil.deleteAll( file );
                  }//if
                                       
                  // The checksum is computed over the bytes written to disk, that is, after
                  // inflation for zipped data.
                  filenameOutput = new CheckedOutputStream(
                                          new FileOutputStream(file),
                                          checksum);
               }//if
               
               if(newFileZipped)
               {
                  //Inflate the data
                  sourceStartPosition = packet.offset;
                  // One inflater spans all blocks, so a compressed stream may be split across
                  // packets.
                  inflater.setInput(packet.data, sourceStartPosition, packet.length);
                  inflateOffset = 0;
                  
                  // Inflation stops when the current input is used up; remaining state carries
                  // over to the next block.
                  while((inflateBytesLength = inflater.inflate(inflateBuffer)) > 0)
                  {
                     filenameOutput.write(inflateBuffer, 0, inflateBytesLength);
                     filenameOutput.flush();
                  }//while
                  
               }//if
               else
               {               
                  //Write the data to the file.
                  filenameOutput.write(packet.data, packet.offset, packet.length);               
                  filenameOutput.flush();
               }//else
               
            }//else if
         }//while();      
   
         //If the filesize is 0 then we need to make sure we make an empty file, emptying one that
         //is there
         if(filenameOutput == null)
            new FileOutputStream(file).close();
      
         //Handle invalid name/permissions
         if(!file.exists())
         {
            String err = new StringBuffer("[RequestHandler.newFile] Invalid Path ")
                                 .append("'" + file + "'").toString();
         
            Packet response = new Packet ((byte) 3, err);
            writePacket(this.output, response);
            throw new ProtocolException(err);
         }
      }
      catch(DataFormatException dfe)
      {
         String errMsg = new StringBuffer()
                              .append("[RequestHandler.newFile]")
                              .append("[DataFormatException] Zipped content is invalid.")
                              .append(" Error=")
                              .append(dfe.getMessage())
                              .toString();
         
         Packet response = new Packet((byte) 3, errMsg);
         writePacket(this.output, response);
         throw new ProtocolException(errMsg);
      }
      finally
      {
         // The inflater and file are released on every path, including errors, before the file is
         // measured or deleted.
         inflater.end();
         if(filenameOutput != null)
            filenameOutput.close();
      }
      
      if(packet.type == 22)
      {
         listener.logInfo("[RequestHandler.newFile] New file request interrupted");
         file.delete();
         return;
      }      
           
      //File bytes size verification.
      if(file.length() != expectedFilesize)
      {
         String err = new StringBuffer()
                              .append("[RequestHandler.newFile] File size is incorrect.")
                              .append(" Expected=")
                              .append(expectedFilesize)
                              .append(" Received=")
                              .append(file.length())
                              .toString();
                                 
         Packet response = new Packet((byte) 3, err);         
         writePacket(this.output, response);
         file.delete();
         
         throw new ProtocolException(err);
      }
      //Checksum verification.
      if(checksum.getValue() != expectedChecksum)
      {
         String err = new StringBuffer()
                              .append("[RequestHandler.newFile] Checksum is incorrect.")
                              .append(" Expected=")
                              .append(expectedChecksum)
                              .append(" Received=")
                              .append(checksum.getValue())
                              .toString();
                                 
         Packet response = new Packet((byte) 3, err);         
         writePacket(this.output, response);
         file.delete();
         
         throw new ProtocolException(err);
      }      
      
      //Set the last modified date, if it is not = 0
      if(lastModifiedTime > 0)
         file.setLastModified(lastModifiedTime);
      
      //Log file
      if(seq != -1)
      {         
         // A log out of order is deleted and reported with opcode 3, but the method returns
         // without throwing, so the connection stays open.
         if(seq != settings.getNextLogSeq())
         {
            String err = new StringBuffer()
                               .append("[RequestHandler.newFile] Log file '")
                               .append(file.getPath())
                               .append("' received out of sequence!")
                               .toString();

            this.listener.logError(err);
            file.delete();
            
            Packet response = new Packet((byte) 3, err);         
            writePacket(this.output, response);
            return;
         }//if
         
         this.listener.onApplyLog(file);
         
         LogReplayer replayer = new LogFileApplier(this);
         
         //Replay the log file.
         try
         {
            replayer.apply(file);
            // The stored sequence advances only when apply succeeds; e.g. applying log 5 sets the
            // next expected to 6.
            settings.setNextLogSeq(++seq);
            LogSequence.setCurrent(seq);
            
            //Save the new sequence to disk.
            settings.save();
         }
         catch(IOException ioe)
         {
            String err = new StringBuffer()
                              .append("[RequestHandler.newFile] Error applying log file '")
                              .append(file.getPath())
                              .append("'.")
                              .append(" Error='")
                              .append(ioe.getMessage())
                              .append("'").toString();

            this.listener.logError(err);
            
            if(DebugConfig.DEBUG)
               ioe.printStackTrace();
            
            Packet response = new Packet((byte) 3, err);         
            writePacket(this.output, response);
            return;
         }//catch
         finally
         {
            // The log file is deleted whether or not it applied; a failed apply is answered by
            // the error packet alone.
            LogReplayer.cleanup();
            file.delete();
         }//finally
      }//if log file   

      //All is well return and empty packet, indicating success.
      writePacket(this.output,RpsStreamHandler.EMPTY_PACKET);
      
      return;
   }//handleNewFile(String)

   /**
    * Delete the specified file (if it's a file or a directory).
    * After everything is deleted, an empty packet is sent to the client to indicate
    * that things went OK.
    * 
    * @param filename The filename to delete.
    * @throws IOException Incase we have a socket issue
    */
   private final void handleDeleteFile(String filename)  throws IOException
   {
      // Options are skipped up to opcode 3 before deleting so the stream stays aligned.
      do
      {
         this.packet.reset();
         readPacket(this.input, this.packet);
      }while(this.packet.type != 3);
      
      String fullName = resolvePath(filename);
      File file = new File(fullName);
      
      //Notify the listeners that we are deleting this file
      listener.onDeleteFile(file);
         
      //Delete the file or the whole directory tree
      FileUtil.deleteAll( file );
      
      writePacket(this.output, RpsStreamHandler.EMPTY_PACKET);
      
   }//handleDeleteFile(String)
     
   /**
    * Resolves the input filename, beginning with a / or \, below the files
    * directory of the root path in the settings.
    * @param filename The filename that starts with / or \
    * @return The full string ready to create a file.<br>ex root + \files\ + \test\t.t
    */
   private final String resolvePath(String filename)
   {
      // The result always lies below root + separator + "files"; a null or empty name returns that
      // directory itself.
      String bufferPoolRoot = StringUtil.removeTrailing(settings.getRootPath(), java.io.File.separator);
      bufferPoolRoot = bufferPoolRoot + java.io.File.separator + "files";
      String filesDir = bufferPoolRoot;
      
      if(filename != null && !"".equals(filename))
      {
         String fName = ListParser.normalize(filename);
         String startsWith = "\\";
         char c = FileUtil.getSeparatorChar(fName);
         // The separator style is taken from the name, and backslash is assumed when it does not
         // report a slash.
         if(c == '/')
            startsWith = "/";
         
         // Only leading slashes are stripped; the root and name are joined with one separator.
         fName = StringUtil.removeLeading(fName, "/");
         
         //Convert the separators to the local ones
         if(!startsWith.equals(java.io.File.separator))
            fName = StringUtil.replaceAll(fName, startsWith, java.io.File.separator);
         
         bufferPoolRoot = bufferPoolRoot + java.io.File.separator + fName;
         
         // The check runs on the normalized absolute path, so ".." segments that climb above the
         // files directory are rejected.
         if(!isBelow(filesDir, bufferPoolRoot))
            throw new IllegalArgumentException("Path '" + filename + "' lies outside the files directory");
      }
      
      return bufferPoolRoot;
      
   }//resolvePath(String)   
   
   /**
    * Returns true if the given path is the base directory or lies below it.
    * @param baseDir The base directory
    * @param path The path to test
    * @return true if path stays within baseDir
    */
   private static boolean isBelow(String baseDir, String path)
   {
      Path base = Paths.get(baseDir).toAbsolutePath().normalize();
      Path target = Paths.get(path).toAbsolutePath().normalize();
      // Path.startsWith compares whole name elements, so a sibling directory sharing a prefix,
      // such as "files2", does not match.
      return target.startsWith(base);
   }//isBelow(String, String)
   
   
   /**
    * Builds the XML listing of the files in the given directory.
    *
    * @param clientRootPath The path the file we are in
    * @param filesRoot The path on the server to the dir to list.
    * @param depth Counter for how deep we have gone so far
    * @returns The XML file list as a String
    * @throws ProtocolException if something goes wrong
    * construting the XML file list.
    */
   private final String buildFileListXml(String clientRootPath, 
                                         String filesRoot,
                                         int depth)
                              throws ProtocolException
   {
      try
      {
         //Open a new XML-FileList File
         StringWriter sw = new StringWriter(32 * 1024);
         StreamResult xmlfile = new StreamResult(sw);
         SAXTransformerFactory tf = (SAXTransformerFactory)SAXTransformerFactory.newInstance();
         TransformerHandler hd = tf.newTransformerHandler();
         
         hd.setResult(xmlfile);         
         hd.startDocument();
         hd.startElement("","","Files",new AttributesImpl());
         
         // A depth of 1 or less lists only the directory's entries, with subdirectories marked
         // L="N" and not expanded.
         appendFileEntries(hd, clientRootPath, filesRoot, depth );
         
         hd.endElement("","","Files");
         hd.endDocument();
         
         //Cleanup
         sw.close();
         return sw.toString();
      }
      catch(TransformerConfigurationException tce)
      {
         throw new ProtocolException(tce.getMessage());
      }
      catch(org.xml.sax.SAXException tce)
      {
         throw new ProtocolException(tce.getMessage());
      }
      catch(java.io.IOException tce)
      {
         throw new ProtocolException(tce.getMessage());
      }
   }//buildFileList()

   /**
    * This is the workhorse method of buildFileListXml(serverDir, filesRoot).
    * This is the recursive method called.
    *
    * @param hd The handler the XML elements are written to
    * @param clientRootPath The client path of the directory being listed
    * @param filesRoot The directory on the server to read the structure from
    * @param depth The number of directory levels still to list
    * @throws SAXException If something messes up the effort.
    */
   private final void appendFileEntries(TransformerHandler hd,
                                        String clientRootPath,
                                        String filesRoot,
                                        int depth)
                              throws SAXException
   {
      File fileRootDir = new File(filesRoot);
      
      //Buid Root
      File files[] = fileRootDir.listFiles();
      // listFiles returns null for a missing or unreadable directory, which yields an empty Files
      // element.
      for(int i=0; files != null && i < files.length; i++ )
      {
         AttributesImpl ai = new AttributesImpl();
         
         String fileName = files[i].getName();
         if(files[i].isDirectory())
         {
            //Append the dir
            AttributesImpl ai2 = new AttributesImpl();
            // Directory names carry the client-relative path, while file entries carry only their
            // normalized name.
            String relPath = FileUtil.joinPath(clientRootPath, files[i].getName());
            ai2.addAttribute("","","N","CDATA", relPath );//filename
            
            //If we have depth remaing to collect objects 
            if(depth > 1)
            {
               ai2.addAttribute("","","L","CDATA", "Y");
               hd.startElement("","","D",ai2);
               appendFileEntries(hd, relPath, files[i].getPath(), depth-1 );
               hd.endElement("","","D");
            }
            else
            {
               ai2.addAttribute("","","L","CDATA", "N" );
               hd.startElement("","","D",ai2);
               hd.endElement("","","D");
            }
         }
         else
         {
            ai.addAttribute("","","N","CDATA",ListParser.normalize(fileName));//filename
            ai.addAttribute("","","Y","CDATA","F" );//dirOrFile
            // Time and size are written as hexadecimal strings; a 4096-byte file gets S="1000".
            ai.addAttribute("","","T","CDATA",Long.toHexString(files[i].lastModified()));//lastModifiedTime
            ai.addAttribute("","","M","CDATA", "0");
            ai.addAttribute("","","S","CDATA",Long.toHexString(files[i].length()));//size
            hd.startElement("","","F", ai);
            hd.endElement("","","F");
         }//else
      }//for i
   }//appendFileEntries()
   
}//RequestHandler
