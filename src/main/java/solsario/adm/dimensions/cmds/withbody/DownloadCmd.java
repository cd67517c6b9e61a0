/*
 * Builds and runs a download command, or an "UL" command when the workset is a stream, from
 * attributes registered on the command object, then turns the log that the command writes into a
 * result. The execute method gathers the attribute values and may write a temporary input list: an
 * XML file list, a plain list of file names, or an item list of specs and locations. It appends
 * option flags to one command string and sends it by setting the inherited _cmdStr before calling
 * super.execute. It then parses the log file, as XML into FileToUpload objects or as plain text.
 * When a progress listener is given, "SET PROGRESS ON" is sent before the main command and "SET
 * PROGRESS OFF" is sent in a finally block. Temporary input and log files are deleted in that
 * finally block, whether or not the command fails.
 */
package solsario.adm.dimensions.cmds.withbody;

import com.serena.dmfile.ItemMetadata;
import com.serena.dmfile.MetadataXmlHelper;
import com.serena.dmfile.progress.CancelMonitor;
import com.serena.dmfile.progress.ProgressListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.cmds.helper.ItemLocation;
import solsario.adm.dimensions.cmds.interfaces.CmdArguments;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.FileToUpload;
import solsario.adm.dimensions.util.Encoding;
import solsario.adm.dimensions.util.StreamUtils;
import solsario.adm.dimensions.util.StringUtils;
import solsario.adm.exception.AdmException;
import solsario.adm.exception.AdmObjectException;
import solsario.adm.framework.AttrDef;
import solsario.adm.framework.AttrException;
import solsario.adm.framework.CmdArgDef;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Command object whose accepted attributes are declared in the constructor and read back in
 * execute; each command text sent through super.execute is placed in the inherited _cmdStr first.
 */
public class DownloadCmd extends RPCExecCmd {

  /**
   * Registers every attribute execute reads, with its type and, for flags, a default. Each Boolean
   * attribute that execute unboxes is declared with a default here. The defaults recursive,
   * writeMetadata, ignore_errors and cache_files are TRUE, so execute adds /NORECURSIVE,
   * /NOMETADATA, /NOIGNORE_ERRORS or /NOCACHE_FILES only when a caller sets them to false.
   */
  public DownloadCmd() throws AttrException {

    setAlias("WithBody.Download");
    setAttrDef(new CmdArgDef("-CmdArguments.filesToUpload", false, List.class));
    setAttrDef(new CmdArgDef("-CmdArguments.itemsToDownload", false, List.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.xml_file", false, String.class));
    setAttrDef(new CmdArgDef("-CmdArguments.codePage", false, String.class));
    setAttrDef(new CmdArgDef("-CmdArguments.Workset", false, String.class));
    setAttrDef(new CmdArgDef("-CmdArguments.logFile", false, String.class));
    setAttrDef(new CmdArgDef("-CmdArguments.directory", false, String.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.wset_area_dir", false, String.class));
    setAttrDef(new CmdArgDef("-CmdArguments.recursive", false, Boolean.TRUE, Boolean.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.xml", false, Boolean.FALSE, Boolean.class));
    setAttrDef(new CmdArgDef("-CmdArguments.overwrite", false, Boolean.FALSE, Boolean.class));
    setAttrDef(new CmdArgDef("-CmdArguments.conflict_check", false, Boolean.FALSE, Boolean.class));
    setAttrDef(new CmdArgDef("-CmdArguments.Baseline", false, String.class));
    setAttrDef(new CmdArgDef("-CmdArguments.touch", false, Boolean.FALSE, Boolean.class));
    setAttrDef(new CmdArgDef("-CmdArguments.relativeLocation", false, String.class));
    setAttrDef(new CmdArgDef("-CmdArguments.transfer_scripts", false, String.class));
    setAttrDef(new CmdArgDef("-CmdArguments.perms", false, String.class));
    setAttrDef(new CmdArgDef("-CmdArguments.filter", false, String.class));
    setAttrDef(new CmdArgDef("-CmdArguments.user_filter", false, String.class));
    setAttrDef(new CmdArgDef("-CmdArguments.userFileExpand", false, Boolean.FALSE, Boolean.class));
    setAttrDef(new CmdArgDef(CmdArguments.EXECUTE, false, Boolean.FALSE, Boolean.class));
    setAttrDef(new CmdArgDef("-CmdArguments.progress", false, ProgressListener.class));
    setAttrDef(new CmdArgDef(CmdArguments.CANCEL_MONITOR, false, CancelMonitor.class));
    setAttrDef(new CmdArgDef("-CmdArguments.verbose", false, Boolean.FALSE, Boolean.class));
    setAttrDef(new CmdArgDef("-CmdArguments.writeMetadata", false, Boolean.TRUE, Boolean.class));
    setAttrDef(new CmdArgDef("-CmdArguments.ignore_errors", false, Boolean.TRUE, Boolean.class));
    setAttrDef(new CmdArgDef("-CmdArguments.cache_files", false, Boolean.TRUE, Boolean.class));
    // Defaults to null, so execute adds /FILECACHE_SIZE only when a size is set and cache_files is
    // true.
    setAttrDef(new CmdArgDef("-CmdArguments.filecache_size", false, null, Integer.class));
    setAttrDef(new CmdArgDef("-CmdArguments.update", false, Boolean.FALSE, Boolean.class));
    setAttrDef(new CmdArgDef("-AdmAttrNames.full_xml", false, Boolean.FALSE, Boolean.class));
    setAttrDef(new CmdArgDef("-CmdArguments.getconflicts", false, Boolean.FALSE, Boolean.class));
  }
  
  /**
   * Runs the base check first, then checks the two list attributes. A null value passes. A value
   * that is not a List throws, and so does any element of the wrong type. For example, a
   * filesToUpload list holding a FileToUpload and then a String fails on its second entry.
   */
  @Override
  public void validateAttr(String attrName, AttrDef attrDef, Object attrValue) throws AttrException {
    super.validateAttr(attrName, attrDef, attrValue);
    if (attrName.equals("-CmdArguments.filesToUpload")) {
      if(attrValue == null) return;
      if(attrValue instanceof List) {
        List attrDefs = (List) attrValue;
        for(int i=0;i<attrDefs.size();i++)
          if(!(attrDefs.get(i) instanceof FileToUpload))
            throw new AttrException("Error: All entries in the argument list " +
                                    "FILES_TO_UPLOAD have to be instances of FileToUpload");
      } else {
        throw new AttrException("Error: FILES_TO_UPLOAD needs to be a list.");
      }
    }
    if (attrName.equals("-CmdArguments.itemsToDownload")) {
      if(attrValue == null) return;
      if(attrValue instanceof List) {
        List attrDefs = (List) attrValue;
        for(int i=0;i<attrDefs.size();i++)
          if(!(attrDefs.get(i) instanceof ItemLocation))
            throw new AttrException("Error: All entries in the argument list " +
                                    "ITEMS_TO_DOWNLOAD have to be instances of ItemLocation");
      } else {
        throw new AttrException("Error: ITEMS_TO_DOWNLOAD needs to be a list.");
      }
    }
  }

  /**
   * Returns the list of parsed FileToUpload results when xml is true, otherwise the whole text of
   * the log file. A failed command is turned into a DimBaseCmdException whose text is taken from
   * the log where it can be read.
   */
  @Override
  public Object execute() throws DimBaseCmdException,AdmObjectException,AdmException {
    // validate attributes
    validateAllAttrs();
    // get all attributes
    List itemList =
      (List)getAttrValue("-CmdArguments.filesToUpload");
    List itemLocationList =
      (List)getAttrValue("-CmdArguments.itemsToDownload");
    String xmlFile = (String)getAttrValue("-AdmAttrNames.xml_file");
    String logFile = (String)getAttrValue("-CmdArguments.logFile");
    String codePage = (String)getAttrValue("-CmdArguments.codePage");
    String workset = (String)getAttrValue("-CmdArguments.Workset");
    String userDirectory = (String)getAttrValue("-CmdArguments.directory");
    // An empty inputFile means no input list was used; the finally block checks its length before
    // deleting anything.
    String inputFile = "";
    // Set only when the log path is generated here, so the finally block deletes that log but
    // never a log path the caller supplied.
    String tmpLogFile = null;
    String resultString = "";
    //
    boolean recurse = ((Boolean)getAttrValue("-CmdArguments.recursive")).booleanValue();
    boolean xml = ((Boolean)getAttrValue("-AdmAttrNames.xml")).booleanValue();
    boolean overwrite = ((Boolean)getAttrValue("-CmdArguments.overwrite")).booleanValue();
    boolean checkConflict = ((Boolean)getAttrValue("-CmdArguments.conflict_check")).booleanValue();
    String workset_rel_dir = (String)getAttrValue("-AdmAttrNames.wset_area_dir");
    String baseline = (String)getAttrValue("-CmdArguments.Baseline");
    boolean touch = ((Boolean)getAttrValue("-CmdArguments.touch")).booleanValue();
    String relativeLocation = (String)getAttrValue("-CmdArguments.relativeLocation");
    String transfer_scripts = (String)getAttrValue("-CmdArguments.transfer_scripts");
    String perms = (String)getAttrValue("-CmdArguments.perms");
    String dfilter = (String)getAttrValue("-CmdArguments.filter");
    String ufilter = (String)getAttrValue("-CmdArguments.user_filter");
    boolean expand = ((Boolean)getAttrValue("-CmdArguments.userFileExpand")).booleanValue();
    boolean execute = ((Boolean)getAttrValue(CmdArguments.EXECUTE)).booleanValue();
    boolean verbose = ((Boolean)getAttrValue("-CmdArguments.verbose")).booleanValue();
    boolean metaData = ((Boolean)getAttrValue("-CmdArguments.writeMetadata")).booleanValue();
    ProgressListener progress = (ProgressListener)getAttrValue("-CmdArguments.progress");
    CancelMonitor cancelMonitor =
      (CancelMonitor)getAttrValue(CmdArguments.CANCEL_MONITOR);
    boolean cacheFile = ((Boolean)getAttrValue("-CmdArguments.cache_files")).booleanValue();
    boolean ignoreErrors = ((Boolean)getAttrValue("-CmdArguments.ignore_errors")).booleanValue();
    Integer cacheSize = (Integer)getAttrValue("-CmdArguments.filecache_size");
    boolean update = ((Boolean)getAttrValue("-CmdArguments.update")).booleanValue();
    boolean full_xml = ((Boolean)getAttrValue("-AdmAttrNames.full_xml")).booleanValue();
    boolean getconflicts = ((Boolean)getAttrValue("-CmdArguments.getconflicts")).booleanValue();
    //
    boolean isStream = false;
    // isStream stays false without a workset. When true, it switches the verb to "UL", drops
    // /BASELINE, /NOMETADATA and /CONFLICT_CHECK, and allows /UPDATE.
    if (workset != null && workset.length() > 0)
      isStream = StreamUtils.isStream(workset);
    //
    // build the command string
    StringBuffer cmdBuf =new StringBuffer(isStream ? "UL" : "DOWNLOAD");
    // the following objects will hold file and global messages
    List resultList = new ArrayList();
    List globalMessages = new ArrayList();
    List globalCommands = new ArrayList();
    // use a USER_FILELIST if a xml_file is passed in
    File inputXmlFile = xmlFile != null ? new File (xmlFile) : null;
    // Sets the input list order: an existing xml_file wins, then filesToUpload, then
    // itemsToDownload. An xml_file that names a missing file falls through to the lists. At most
    // one of /USER_FILELIST and /USER_ITEMLIST is added.
    if (inputXmlFile != null && inputXmlFile.exists()) {
      inputFile = inputXmlFile.getAbsolutePath();
    	cmdBuf.append(" /USER_FILELIST = ").append(Encoding.escapeSpec(inputFile));

    // If itemList is not null and has at least one element, pass
    // it as USER_FILELIST if xml=true or USER_FILELIST otherwise.
    } else if(itemList != null && itemList.size() > 0) {
      // download files
      if (xml) { // use an xml file list
	      try {
	        // With xml set, each entry is written with its size, diff type and metadata; otherwise
	        // only its file name is written.
	        inputFile = writeFilesToXml(itemList);
	      } catch (IOException e) {
	        throw new DimBaseCmdException("Error: Could not write xml input file (download).");
	      }
      } else { // use a plain text file list
	      try {
	        inputFile = writeFilesToInputFile(itemList);
	      } catch (IOException e) {
	        throw new DimBaseCmdException("Error: Could not write input file (download).");
	      }
      }
	    cmdBuf.append(" /USER_FILELIST = ").append(Encoding.escapeSpec(inputFile));

    } else if(itemLocationList != null && itemLocationList.size() > 0) {
      try {
        inputFile = writeItemListToInputFile(itemLocationList);
      } catch (IOException e) {
        throw new DimBaseCmdException("Error: Could not write input file (download).");
      }
    	// Item locations use /USER_ITEMLIST rather than /USER_FILELIST.
    	cmdBuf.append(" /USER_ITEMLIST = ").append(Encoding.escapeSpec(inputFile));
    }
    if (workset != null && workset.length() > 0) {
      cmdBuf.append(" /WORKSET=").append(Encoding.escapeSpec(workset));
    }
    // A baseline is passed only for non-stream worksets.
    if (!isStream && baseline != null && baseline.length() > 0) {
      cmdBuf.append(" /BASELINE=").append(Encoding.escapeSpec(baseline));
    }
    if (codePage != null && codePage.length() > 0) {
      cmdBuf.append(" /CODEPAGE=").append(Encoding.escapeSpec(codePage));
    }
    if (userDirectory != null && userDirectory.length() > 0) {
      cmdBuf.append(" /USER_DIRECTORY=").append(Encoding.escapeSpec(userDirectory));
    }
    if (workset_rel_dir != null && workset_rel_dir.length() > 0) {
      cmdBuf.append(" /DIRECTORY=").append(Encoding.escapeSpec(workset_rel_dir));
    }
    if (perms != null && perms.length() > 0) {
      cmdBuf.append(" /PERMS=").append(Encoding.escapeSpec(perms));
    }
    if (dfilter != null && dfilter.length() > 0) {
      cmdBuf.append(" /FILTER=").append(Encoding.escapeSpec(dfilter));
    }
    if (ufilter != null && ufilter.length() > 0) {
      cmdBuf.append(" /USER_FILTER=").append(Encoding.escapeSpec(ufilter));
    }
    if(!recurse) {
      cmdBuf.append(" /NORECURSIVE");
    }
    // format transfer scripts
    if (transfer_scripts != null && transfer_scripts.length() > 0) {
      // Splits transfer_scripts into components, escapes each one and joins them with commas
      // inside one pair of parentheses. For example, components s1 and s2 give "
      // /TRANSFER_SCRIPTS=(s1,s2)", before escaping.
      cmdBuf.append(" /TRANSFER_SCRIPTS=(");
	  List specComponents = Encoding.parseSpecList(transfer_scripts,"");
	  for(int i=0; i < specComponents.size(); i++) {
          if(i > 0)
            cmdBuf.append(",");
		  cmdBuf.append(Encoding.escapeDMCLI((String)specComponents.get(i)));
	  }
      cmdBuf.append(")");
    }
    // Touch is always stated, as /TOUCH or /NOTOUCH.
    cmdBuf.append(touch ? " /TOUCH" : " /NOTOUCH");
    // For non-stream worksets, metadata is written unless writeMetadata is false; the true case
    // appends nothing.
    if (!isStream)
      cmdBuf.append(metaData ? "" : " /NOMETADATA");
    if(expand) {
      cmdBuf.append(" /EXPAND");
    }
    // /NOCACHE_FILES takes precedence. A cache size is sent only when caching is on; for example,
    // a size of 50 gives " /FILECACHE_SIZE=50".
    if(!cacheFile)
      cmdBuf.append(" /NOCACHE_FILES");
    else if(cacheSize != null) {
      int csize = cacheSize.intValue();
      cmdBuf.append(" /FILECACHE_SIZE=").append(csize);
    }
    if(!ignoreErrors)
      cmdBuf.append(" /NOIGNORE_ERRORS");

    // Without a caller log, createTempFile reserves a unique name, ending in .xml or .log to match
    // the xml flag. The file is then deleted so that only the path is kept for the command to
    // write to.
    if(logFile == null || logFile.length() == 0) {
      try {
        File tmpFile = File.createTempFile("dlout", xml ? ".xml" : ".log");
        tmpLogFile = tmpFile.getAbsolutePath();
        logFile = tmpLogFile;
        tmpFile.delete();
      } catch (IOException e) {
        throw new AdmException("Error: Cannot create temporary file for output" +
                               " (download)");
      }
    }
    // A log path is always passed, because the result is read back from that file.
    cmdBuf.append(" /LOGFILE = ").append(Encoding.escapeSpec(logFile));

    // /EXECUTE is sent only together with /XML.
    if (xml) {
      cmdBuf.append(" /XML");
      if(execute)
        cmdBuf.append(" /EXECUTE");
    }

    if (full_xml)
      cmdBuf.append(" /FULL_XML");

    if(getconflicts)
      cmdBuf.append(" /GETCONFLICTS");

    if(overwrite) {
      cmdBuf.append(" /OVERWRITE");
    }
    if(isStream && update) {
      cmdBuf.append(" /UPDATE");
    }
    if(verbose)
      cmdBuf.append(" /VERBOSE");
    if(!isStream && checkConflict) {
      cmdBuf.append(" /CONFLICT_CHECK");
    }
    if(relativeLocation != null && relativeLocation.length() > 0) {
      cmdBuf.append(" /RELATIVE_LOCATION=").append(
           Encoding.escapeSpec(relativeLocation));
    }
    Object ret = null;
    try {
      // Progress is turned on by a separate command before the main one; the matching "SET
      // PROGRESS OFF" runs in the finally block.
      if(progress != null) {
        _cmdStr = "SET PROGRESS ON";
        super.execute();
      }
      _cmdStr = cmdBuf.toString();
      // Only this call gets the progress listener and cancel monitor.
      ret = super.execute(progress, cancelMonitor);
      if (xml) {
        try {
          ReadResultFromXml(logFile, resultList, globalMessages, globalCommands, workset);
        } catch (IOException e) {
          throw new DimBaseCmdException("Error: Could not open xml ouput file (download).");
        }
      } else {
        try {
          resultString = ReadResultFromText(logFile);
        } catch (IOException e) {
          throw new DimBaseCmdException("Error: Could not open ouput file (download).");
        }
      }
    } catch(DimBaseCmdException e) {
      if (xml) { // process xml error message
        try {
          ReadResultFromXml(logFile, resultList, globalMessages, globalCommands, workset);
        } catch (IOException ioe) {
          throw new DimBaseCmdException(e.getMessage() +
                                        "\nError: Could not open xml output file (download).");
        }
        String globalMessageString = processGlobalMessages(globalMessages);
        String fileMessages = processFileMessages(resultList);
        throw new DimBaseCmdException(globalMessageString + "\n" + fileMessages);
      } else { // process txt error message
        try {
          resultString = ReadResultFromText(logFile);
        } catch (IOException ioe) {
          throw new DimBaseCmdException(e.getMessage() +
                                        "\nError: Could not open output file (download).");
        }
        throw new DimBaseCmdException(resultString);
      }
    } finally {
      // Deletes the generated input list but never the caller's xml_file, comparing absolute paths
      // so an xml_file given by a relative path is still recognised.
      if(inputFile != null && inputFile.length() > 0
         && (inputXmlFile == null || !inputFile.equals(inputXmlFile.getAbsolutePath()))) {
        File file = new File(inputFile);
        file.delete();
      }
      // Removes the generated log after it has been read, including on failure.
      if(tmpLogFile != null && tmpLogFile.length() > 0) {
        File file = new File(tmpLogFile);
        file.delete();
      }
      // Runs on both success and failure, so progress is switched off after every run that
      // switched it on.
      if(progress != null) {
        _cmdStr = "SET PROGRESS OFF";
        super.execute();
      }
    }

    // download succeeded
    if (xml)
      return resultList;
    else
      return resultString;
  }
  
  /**
   * Builds a DOM with a "filelist" root, a "version" element, and one "file" element per
   * FileToUpload. It writes an indented copy to a new temporary "dlin*.xml" file and returns that
   * file's absolute path; execute deletes the file afterwards. Path, disk-size and difftype are
   * written only when set; a metadata element is always written. For example, an item named
   * "src/a.c" with disk size -1 and diff type 2 gives a path, a difftype of 2 and a metadata
   * element, with no disk-size.
   */
  private String writeFilesToXml(List itemList)
  throws AdmException,AttrException,AdmObjectException,IOException {
    String xmlPath = "";
    File file = File.createTempFile("dlin",".xml");
    xmlPath = file.getAbsolutePath();
    Document document = null;
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    try {                
      DocumentBuilder builder = factory.newDocumentBuilder();
      document = builder.newDocument();
      Element root = document.createElement("filelist");
      document.appendChild(root);
      Element generalVersion = document.createElement("version");
      root.appendChild(generalVersion);
      generalVersion.appendChild(document.createTextNode("10.1"));
      for (int i = 0; i < itemList.size(); i++) {
        FileToUpload item = (FileToUpload)itemList.get(i);
        Element fileElement = document.createElement("file");
        root.appendChild(fileElement);
        // An empty file name leaves out the path element but still writes the file element.
        if(item.getFileName().length() > 0) {
        	Element pathElement = document.createElement("path");
        	fileElement.appendChild(pathElement);
        	pathElement.appendChild(document.createTextNode(item.getFileName()));
        }
        // -1 marks an unknown disk size, and -1 an unknown diff type below; in either case the
        // element is left out.
        if(item.getDiskSize() != -1l) {
          String diskSize = new Long(item.getDiskSize()).toString();
          Element diskSizeElement = document.createElement("disk-size");
          fileElement.appendChild(diskSizeElement);
          diskSizeElement.appendChild(document.createTextNode(diskSize));
        }
        if(item.getDiffType() != -1) {
          String diffType = new Integer(item.getDiffType()).toString();
          Element diffElement = document.createElement("difftype");
          fileElement.appendChild(diffElement);
          diffElement.appendChild(document.createTextNode(diffType));
        }
    	Element metaElement = document.createElement("metadata");
    	fileElement.appendChild(metaElement);
        // Copies the item's fields into an ItemMetadata so that MetadataXmlHelper writes them
        // under the metadata element.
        ItemMetadata metadata = new ItemMetadata();
        metadata.setVersion(item.getVersion());
        metadata.setChecksum(item.getCheckSum());
        metadata.setDiffType(item.getDiffType());
        metadata.setExtracted(item.getIsExtracted());
        metadata.setFetchSize(item.getFetchSize());
        metadata.setFileVersion(item.getFileVersion());
        metadata.setHeaderSubst(item.getIsHeaderSubst());
        metadata.setItemSpec(item.getItemSpec());
        metadata.setItemStatus(item.getItemStatus());
        metadata.setItemUid(item.getItemUid());
        // The modified time is held as milliseconds and wrapped in a Date here; processMetaData
        // turns it back with getTime.
        metadata.setModTime(new Date(item.getModifiedTime()));
        metadata.setMovedFrom(item.getMovedFrom());
        metadata.setRevisionList(item.getMergedFrom());
        MetadataXmlHelper.write(metadata, document, metaElement, false);
      }
    } catch (ParserConfigurationException e) {
        throw new AdmException("Error: Constructing xml input file for download command.");
    }
    
    // write an xml input file 
    try {             
      TransformerFactory tFactory = TransformerFactory.newInstance();
      Transformer transformer = tFactory.newTransformer();
     // write pretty printing file
     Properties p = new Properties();
     // "indent" is the standard output property key for pretty-printing.
     p.put("indent", "yes");
     transformer.setOutputProperties(p);
      DOMSource source = new DOMSource(document);
      StreamResult result = new StreamResult(file);
      transformer.transform(source, result);
    } catch (TransformerConfigurationException tce) {
      throw new AdmException("Error: Writing xml input file for download command.");
    } catch (TransformerException te) {           
    }
    return xmlPath;
  }
  
  /**
   * Return a string representation of the global messages.
   * 
   * @param globalMessages List of messages the go along with the entire set of commands
   *        (not only one command)
   * @return string representation of global command results
   */
  private String processGlobalMessages(List globalMessages) {
    // Joins the global messages with newlines and no trailing newline. For example, ["a", "b"]
    // gives "a\nb", and an empty list gives "".
    StringBuffer msb = new StringBuffer();
    if(globalMessages.size() > 0) {
      Iterator gmessit = globalMessages.iterator();
      while(gmessit.hasNext()) {
        msb.append((String)gmessit.next());
        if(gmessit.hasNext())
          msb.append("\n");
      }    
    }
    return msb.toString();
  }
  
  /**
   * Return a string representation of the file messages.
   * 
   * @param fileMessages List of messages that go along with a execute of the command
   * @return string representation of file command results 
   */
  private String processFileMessages(List fileMessages) {
    // Joins each file's messages with newlines and separates files with one more newline. For
    // example, files with messages [x, y] and [z] give "x\ny\nz". A file with no messages still
    // adds a separator, so [] and [z] give "\nz".
    StringBuffer msb = new StringBuffer();
    if(fileMessages.size() > 0) {
      Iterator fmessit = fileMessages.iterator();
      while(fmessit.hasNext()) {
        FileToUpload ftu = (FileToUpload)fmessit.next();
        List ftuMessages = ftu.getMessages();
        Iterator messit = ftuMessages.iterator();
        while(messit.hasNext()) {
          msb.append((String)messit.next());
          if(messit.hasNext())
            msb.append("\n");
        }
        if(fmessit.hasNext())
          msb.append("\n");
      }
    }
    return msb.toString();    
  }
  
  /**
   * Prepend a global string to the result list.
   * 
   * @param resultList List of commands results
   * @param globalString String with a global message that 
   *        goes along with command execution (not with an entry of the result list)
   * @return List prepending the global string to the result list 
   */
  private List prependToResultList(List resultList, String globalString) {
    // An empty string returns the same list object. Otherwise a new list is built with the string
    // first. For example, "warn" with [f1, f2] gives ["warn", f1, f2].
    if(globalString.length() > 0) {
      List prependedList = new ArrayList(resultList.size()+1);
      prependedList.add(globalString);
      prependedList.addAll(resultList);
      resultList = prependedList;
    }
    return resultList;
  }      
  
  /**
   * Read an xmlFile and extract all file and global messages.
   * 
   * @param fileName - name of output file written by the command, in this case an output file
   *                   in xml notation will be read in and split into global and local messages
   * @param resultList list to receive the result data for all executed commands
   * @param globalMessages list to receive globalMessages (message that are not part of a file message
   *                       are global
   * @param globalCommands list to receive the global commands
   * @throws AdmException
   * @throws IOException
   */
  private void ReadResultFromXml(String fileName, List resultList, 
                                 List globalMessages, List globalCommands, String workset)
       throws AdmException,IOException {
    // Parses the command's XML log and sorts the top-level children of the "log" root into the
    // three lists. If parsing fails, or gives no document or no root, the error is printed to
    // standard error and the method returns with the lists unchanged. Only a root that is not
    // named "log" throws.
    FileInputStream is = new FileInputStream(fileName);
    Document rootDocument = null;
  
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    try {                
      DocumentBuilder builder = factory.newDocumentBuilder();
      // do not resolve external entities
      builder.setEntityResolver(new EntityResolver() {
        public InputSource resolveEntity(String publicId, String systemId) {
          return new InputSource(new StringReader(""));
        }
      });
      rootDocument = builder.parse( new InputSource(is));
    } catch (Exception e) {
      System.err.println("Error: parsing output XML file (upload)");
      System.err.println(e); 
      e.printStackTrace();
    } finally {
      // The input stream is closed whether or not parsing succeeds.
      is.close();
    }
    
    if(rootDocument == null) {
      System.err.println("Error: Root document of output XML is null (upload)");
      return;       
    }
    
    Element rootElement = rootDocument.getDocumentElement();
    if(rootElement == null) {
      System.err.println("Error: There are no elements in the XML output file (upload)");
      return;
    }
    
    if(!rootElement.getNodeName().equals("log"))
      throw new AdmException("Error: log Element in XML output file is missing (upload)");    
    
    /* the root element can have the following nodes:
       1) message - a global message that is not part of a changes made to an individual file
       2) command - a global message that is not part of a changes made to an individual file
       3) file-action - see processFileAction
    */
    NodeList nodeList = rootElement.getChildNodes();
    for(int i=0;i<nodeList.getLength();i++) { // loop over all top level nodes 
      Node node = nodeList.item(i);
      
      // Each message is taken from the first child of its node, the element's text.
      if(node.getNodeName().equals("message")) {
        globalMessages.add(node.getFirstChild().getNodeValue());
      }      
      
      // A top-level command is recorded both as a global message and as a global command.
      if(node.getNodeName().equals("command")) {
        globalMessages.add(node.getFirstChild().getNodeValue());
        globalCommands.add(node.getFirstChild().getNodeValue());
      }
      
      // Each file-action becomes one FileToUpload, appended to resultList in document order.
      if(node.getNodeName().equals("file-action")) {
        processFileAction(node, resultList, workset);
      }          
    }  
  }
  
  /**
   * Reads a file-action node and extract all the data into a fileToUpload
   * object. The local messages in the output file are common actually
   * rooted in an individual command of the entire command execution.
   * 
   * @param fileActionNode node from the xml file output to read
   * @param resultList result list to collect everything into. The result data
   *        for a file are encoded in a fileToUpload objects like in the normal
   *        non-xml case
   * @param workset the name of the current workset - for finding out what
   *        files belongs to the workset and what is foreign
   */
  private void processFileAction(Node fileActionNode, List resultList, String workset) {
    // Copies each known child element of a file-action into a new FileToUpload, taking the value
    // from the element's first child. Unknown element names and non-element nodes such as
    // whitespace text are skipped, because none of the names match.
    NodeList nodeList = fileActionNode.getChildNodes();
    FileToUpload file = new FileToUpload();
  
    /* the file-action can have the following nodes:
    1) path
    2) ws-path
    3) message - multiple occurences
    4) state
    5) status
    6) command
    7) tip-item-spec
    8) leaf-item-spec - multiple occurences
    9) cause
    10) item-spec
    11) removal
    12) binary
    13) metadata - following processMetaData
    */
    
    for(int i=0;i<nodeList.getLength();i++) {
      Node node = nodeList.item(i);   
      if(node.getNodeName().equals("path")) {
        String value = node.getFirstChild().getNodeValue();
        file.setFileName(value);
      }
			
      if(node.getNodeName().equals("ws-path")) {
			   String value = node.getFirstChild().getNodeValue();
         file.setWorksetPath(value);
      }
			
      if(node.getNodeName().equals("message")) {
        String value = node.getFirstChild().getNodeValue();
        file.setMessage(value);
      }
      
      if(node.getNodeName().equals("state")) {
        String value = node.getFirstChild().getNodeValue();
        file.setStatus(value);
      }
      
      // Boolean.valueOf is true only for "true" in any case; any other text gives false. The same
      // holds for removal and binary.
      if(node.getNodeName().equals("status")) {
        String value = node.getFirstChild().getNodeValue();
        file.setCmdStatus(Boolean.valueOf(value));
      }
      
      // Commands and leaf-item-spec values are added one by one, so repeated elements collect
      // rather than overwrite.
      if(node.getNodeName().equals("command")) {
        String value = node.getFirstChild().getNodeValue();
        file.addCommand(value);
      }
      
      if(node.getNodeName().equals("tip-item-spec")) {
        String value = node.getFirstChild().getNodeValue();
        file.setTipRevision(value);
      }
      
      if(node.getNodeName().equals("leaf-item-spec")) {
        String value = node.getFirstChild().getNodeValue();
        file.addLeafRevision(value);
      }
      
      if(node.getNodeName().equals("cause")) {
        String value = node.getFirstChild().getNodeValue();
        file.setCause(value);
      }
      
      if(node.getNodeName().equals("item-spec")) {
        String value = node.getFirstChild().getNodeValue();
        file.setItemSpec(value);
      }
			
			if(node.getNodeName().equals("removal")) {
        String value = node.getFirstChild().getNodeValue();
        file.setRemoval(Boolean.valueOf(value));
      }			

      if(node.getNodeName().equals("binary")) {
			  String value = node.getFirstChild().getNodeValue();
			  file.setBinary(Boolean.valueOf(value));
      }
      
      // The metadata node is handed to processMetaData, which fills the remaining fields on the
      // same object.
      if(node.getNodeName().equals("metadata")) { // branch out and process the metadata
        processMetaData(node, file, workset);
      }
    }
    
    // add the file object that now holds everything to the result list
    resultList.add(file);
  }
  
  /**
   * processMetaData() is a subroutine of processFileAction(). It parses
   * the metadata and sets its values on the file.
   * @param metaDataNode
   * @param file
   * @param workset
   */
  private void processMetaData(Node metaDataNode, FileToUpload file, String workset) {
    // mostly FileToUpload.setMetaData() bound to the XML nodes
    ItemMetadata itemMetadata = MetadataXmlHelper.read(metaDataNode);
    // Copies the parsed metadata onto the file. The modification Date is turned back into
    // milliseconds to mirror writeFilesToXml.
    file.setMetaData(itemMetadata.getVersion(), itemMetadata.getItemUid(), 
        itemMetadata.getItemSpec(), itemMetadata.getFileVersion(), 
        itemMetadata.getChecksum(), itemMetadata.getFetchSize(),
        itemMetadata.getModTime().getTime(), itemMetadata.isExtracted(), 
        itemMetadata.isHeaderSubst(), itemMetadata.getItemStatus(), 
        itemMetadata.getMovedFrom(), itemMetadata.getRevisionList());
    file.setDiffType(itemMetadata.getDiffType());
    // Marks content as foreign when a workset is given and the metadata's project differs from it.
    // For example, workset "P:WS" with project "P:OTHER" gives true; a null workset always gives
    // false.
    file.setForeignContent(workset != null && !workset.equals(itemMetadata.getProject()));
  }
  
  /**
   * Writes one file name per line, in UTF-8, to a new temporary "dlin*.txt" file and returns its
   * absolute path. Closing the underlying writer ends the file; execute deletes it after the
   * command runs.
   */
  private String writeFilesToInputFile(List itemList)
    throws AdmException,AttrException,AdmObjectException,IOException {
    String path = "";
    File file = File.createTempFile("dlin",".txt");
    path = file.getAbsolutePath();

    Writer writer = StringUtils.createUTF8EncodingWriter(new FileOutputStream(file));
    PrintWriter printWriter = new PrintWriter(writer);
    for(int i=0;i<itemList.size();i++) {
      FileToUpload item = (FileToUpload)itemList.get(i);
      String wsPath = item.getFileName();
      printWriter.println(wsPath);
    }
    writer.close();
  
    return path;   
  }

  /**
   * Writes one line per ItemLocation, the item's spec and its location separated by a tab, such as
   * "<spec>\t<location>". The lines are written in UTF-8 to a temporary "dlin*.txt" file whose
   * path is returned for /USER_ITEMLIST.
   */
  private String writeItemListToInputFile(List itemLocationList)
    throws IOException,AdmObjectException {
    String path = "";
    File file = File.createTempFile("dlin",".txt");
    path = file.getAbsolutePath();

    Writer writer = StringUtils.createUTF8EncodingWriter(new FileOutputStream(file));
    PrintWriter printWriter = new PrintWriter(writer);
    Iterator iter = itemLocationList.iterator();
    while(iter.hasNext()) {
      ItemLocation location = (ItemLocation)iter.next();
      printWriter.println(location.getItem().getAdmSpec().getSpec() +
                          "\t" + location.getLocation());
    }
    writer.close();
    return path;    
  }
  
  // parse output file
  private String ReadResultFromText(String fileName)
  throws AdmException,IOException {
    // Reads the log as UTF-8 and ends every line with "\n", including the last. An empty log gives
    // "", and CRLF line endings are normalised to "\n" by readLine.
    StringBuffer result = new StringBuffer("");
    BufferedReader br = new BufferedReader(StringUtils.createUTF8EncodingReader(new FileInputStream(fileName)));
    String line;
    int itemCount = 0;
    try {
      while ((line = br.readLine()) != null) {
        result.append(line).append("\n");
      }
    } finally {
      // The reader is closed even if reading throws.
      br.close();
    }
    return result.toString();
  }
}
