/*
 * Builds and runs a DELIVER command from named arguments, then turns the command's log into a
 * result. The constructor registers each argument and its default, and validateAttr checks that
 * the file list holds only FileToUpload entries. execute reads every argument and writes the file
 * list to a temporary plain-text or XML input file. It then appends one option for each argument
 * that is set, runs the command text through the inherited execute, and reads the log back, either
 * as one string or parsed into FileToUpload objects and global messages. On a command failure the
 * log content becomes the message of the thrown exception, and a finally block removes temporary
 * files and turns progress reporting off when it was turned on.
 */
package solsario.adm.dimensions.cmds.withbody;

import com.serena.dmfile.ItemMetadata;
import com.serena.dmfile.MetadataXmlHelper;
import com.serena.dmfile.progress.CancelMonitor;
import com.serena.dmfile.progress.ProgressListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import solsario.adm.dimensions.cmds.RPCExecCmd;
import solsario.adm.dimensions.cmds.interfaces.CmdArguments;
import solsario.adm.dimensions.exception.DimBaseCmdException;
import solsario.adm.dimensions.objects.FileToUpload;
import solsario.adm.dimensions.util.Encoding;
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
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * Command object whose argument values are set by name before execute is called; execute then
 * returns a List of FileToUpload in XML mode and a String otherwise.
 */
public class DeliverCmd extends RPCExecCmd
{

	/**
	 * Create a Deliver command.
	 */
	public DeliverCmd()
			throws AttrException
	{
		// set our command alias
		setAlias("WithBody.Deliver");

		// set our arguments
		setAttrDef(new CmdArgDef("-CmdArguments.files_to_deliver", true,
				List.class));
		// Path of an existing XML file list; when that file exists it is used in place of
		// files_to_deliver.
		setAttrDef(new CmdArgDef("-AdmAttrNames.xml_file", false, String.class));
		setAttrDef(new CmdArgDef("-CmdArguments.contributor_streams", false,
				String.class));
		// Defaults to false; when true, /ALL is sent and contributor_streams is not used.
		setAttrDef(new CmdArgDef("-CmdArguments.all", false, Boolean.FALSE,
				Boolean.class));
		setAttrDef(new CmdArgDef("-CmdArguments.comment", false, String.class));
		setAttrDef(new CmdArgDef("-CmdArguments.description", false, String.class));
		setAttrDef(new CmdArgDef("-CmdArguments.attributesString", false, String.class));
		setAttrDef(new CmdArgDef("-CmdArguments.codePage", false, String.class));
		setAttrDef(new CmdArgDef("-CmdArguments.relatedChdocs", false, String.class));
		setAttrDef(new CmdArgDef("-CmdArguments.Workset", false, String.class));
		setAttrDef(new CmdArgDef("-CmdArguments.Part", false, String.class));
		setAttrDef(new CmdArgDef("-CmdArguments.logFile", false, String.class));
		setAttrDef(new CmdArgDef("-CmdArguments.filter", false, String.class));
		setAttrDef(new CmdArgDef("-CmdArguments.directory", false, String.class));
		setAttrDef(new CmdArgDef("-AdmAttrNames.wset_area_dir", false, String.class));
		setAttrDef(new CmdArgDef("-CmdArguments.content_encoding", false, String.class));		
		setAttrDef(new CmdArgDef("-CmdArguments.verbose", false, Boolean.FALSE,
				Boolean.class));
		// Defaults to true, so /NORECURSIVE is emitted only when a caller sets this to false.
		setAttrDef(new CmdArgDef("-CmdArguments.recursive", false, Boolean.TRUE,
				Boolean.class));
		setAttrDef(new CmdArgDef(CmdArguments.RESTRICTED, false, Boolean.FALSE,
				Boolean.class));
		setAttrDef(new CmdArgDef("-CmdArguments.relativeLocation", false,
				String.class));
		setAttrDef(new CmdArgDef("-CmdArguments.upload_rules", false, String.class));
		setAttrDef(new CmdArgDef("-CmdArguments.perms", false, String.class));
		// Only has an effect in XML mode, where it chooses between /EXECUTE and /NOEXECUTE.
		setAttrDef(new CmdArgDef(CmdArguments.EXECUTE, false, Boolean.FALSE,
				Boolean.class));
		setAttrDef(new CmdArgDef("-CmdArguments.conflict_check", false, null,
				Boolean.class));
		setAttrDef(new CmdArgDef("-CmdArguments.cancel_unchanged", false,
				Boolean.FALSE, Boolean.class));
		// When a listener is given, execute wraps the command in SET PROGRESS ON and SET PROGRESS
		// OFF calls.
		setAttrDef(new CmdArgDef("-CmdArguments.progress", false, ProgressListener.class));
		setAttrDef(new CmdArgDef(CmdArguments.CANCEL_MONITOR, false,
				CancelMonitor.class));
		// Switches the input file, the log format, the returned type and the set of emitted
		// options between XML and plain text.
		setAttrDef(new CmdArgDef("-AdmAttrNames.xml", false, Boolean.FALSE,
				Boolean.class));
		// Defaults to true, so /NOIGNORE_ERRORS is emitted only when a caller sets this to false.
		setAttrDef(new CmdArgDef("-CmdArguments.ignore_errors", false,
				Boolean.TRUE, Boolean.class));
		setAttrDef(new CmdArgDef("-CmdArguments.cache_files", false,
				Boolean.TRUE, Boolean.class));
		// Only used when cache_files is true; a null default means no /FILECACHE_SIZE option is
		// emitted.
		setAttrDef(new CmdArgDef("-CmdArguments.filecache_size", false, null,
				Integer.class));
		setAttrDef(new CmdArgDef("-CmdArguments.item_type", false,
		    						null, String.class));
		
		// additional add/delete/update flags
    setAttrDef(new CmdArgDef("-CmdArguments.disable_add_new_files", false,
                    Boolean.FALSE ,Boolean.class));
    setAttrDef(new CmdArgDef("-CmdArguments.delete_working_lists", false,
                    Boolean.FALSE, Boolean.class));
    
    setAttrDef(new CmdArgDef("-CmdArguments.enable_delete_files", false,
                    Boolean.FALSE, Boolean.class));
    setAttrDef(new CmdArgDef("-CmdArguments.disable_delete_files", false,
                    Boolean.FALSE ,Boolean.class));
    // Defaults to true; outside XML mode exactly one of /UPDATE or /NOUPDATE is always emitted.
    setAttrDef(new CmdArgDef("-CmdArguments.enable_update_files", false,
                    Boolean.TRUE ,Boolean.class));
		setAttrDef(new CmdArgDef("-CmdArguments.user_filter", false, null, String.class));

	}

	/**
	 * Validate an attribute.
	 */
	@Override
	public void validateAttr(String name, AttrDef attrDef, Object attrValue)
			throws AttrException
	{

		// The inherited checks run first; the extra check below applies only to the file list
		// argument.
		super.validateAttr(name, attrDef, attrValue);

		if (name.equals("-CmdArguments.files_to_deliver"))
		{
		  // A null value or a non-List fails here, while an empty list passes because the loop
		  // below never runs.
		  if (attrValue == null || !(attrValue instanceof List))
		  	throw new AttrException("Error: FILES_TO_DELIVER needs to be a list.");
		  
		  List attrDefs = (List)attrValue;
		  for (int i=0; i<attrDefs.size(); i++)
		  {
			// Every entry must be a FileToUpload, because writeFilesToXml and
			// writeFilesToInputFile cast each entry without checking.
			if(!(attrDefs.get(i) instanceof FileToUpload))
				throw new AttrException("Error: All entries in the argument list FILES_TO_DELIVER have to be instances of FileToUpload");
		  }
		}
	}

	/**
	 * Builds and runs the DELIVER command.
	 */
	@Override
	public Object execute()
			throws DimBaseCmdException, AdmObjectException, AdmException
	{
		// check user supplied arguments
		validateAllAttrs();

		List itemList = (List) getAttrValue("-CmdArguments.files_to_deliver");
		String xmlFile = (String) getAttrValue("-AdmAttrNames.xml_file");
		String contributorStreams = (String) getAttrValue("-CmdArguments.contributor_streams");
		boolean all = ((Boolean) getAttrValue("-CmdArguments.all")).booleanValue();
		String comment = (String) getAttrValue("-CmdArguments.comment");
		String logFile = (String) getAttrValue("-CmdArguments.logFile");
		String attributes = (String) getAttrValue("-CmdArguments.attributesString");
		String relatedChdocs = (String) getAttrValue("-CmdArguments.relatedChdocs");
		String codePage = (String) getAttrValue("-CmdArguments.codePage");
		String stream = (String) getAttrValue("-CmdArguments.Workset");
		String description = (String) getAttrValue("-CmdArguments.description");
		String parts = (String) getAttrValue("-CmdArguments.Part");
		String userDirectory = (String) getAttrValue("-CmdArguments.directory");
		String encoding = (String) getAttrValue("-CmdArguments.content_encoding");
		// An empty string means no input file was written; the finally block relies on this to
		// skip deletion.
		String inputFile = "";
		// Stays null unless execute creates its own log file, so only a log file created here is
		// deleted afterwards.
		String tmpLogFile = null;
		boolean recurse = ((Boolean) getAttrValue("-CmdArguments.recursive"))
				.booleanValue();
		String workset_rel_dir = (String) getAttrValue("-AdmAttrNames.wset_area_dir");
		String relativeLocation = (String) getAttrValue("-CmdArguments.relativeLocation");
		boolean verbose = ((Boolean) getAttrValue("-CmdArguments.verbose"))
				.booleanValue();
		boolean execute = ((Boolean) getAttrValue(CmdArguments.EXECUTE))
				.booleanValue();
		String filter = (String) getAttrValue("-CmdArguments.filter");
		String userFilter = (String) getAttrValue("-CmdArguments.user_filter");
		
		String upload_rules = (String) getAttrValue("-CmdArguments.upload_rules");
		boolean cancel_unchanged = ((Boolean) getAttrValue("-CmdArguments.cancel_unchanged"))
				.booleanValue();
		ProgressListener progress = (ProgressListener) getAttrValue("-CmdArguments.progress");
		CancelMonitor cancelMonitor = (CancelMonitor) getAttrValue(CmdArguments.CANCEL_MONITOR);

		// create initial buffer
		StringBuffer sb = new StringBuffer("DELIVER");
		boolean cacheFile = (((Boolean) getAttrValue("-CmdArguments.cache_files")))
				.booleanValue();
		boolean ignoreErrors = ((Boolean) getAttrValue("-CmdArguments.ignore_errors"))
				.booleanValue();
		Integer cacheSize = ((Integer) getAttrValue("-CmdArguments.filecache_size"));
		boolean xml = ((Boolean) getAttrValue("-AdmAttrNames.xml"))
				.booleanValue();
		String itemType = (String) getAttrValue("-CmdArguments.item_type");
		
		// additional add/delete/update flags
    boolean enableAdd = ((Boolean) getAttrValue("-CmdArguments.delete_working_lists"))
        .booleanValue();
    boolean disableAdd = ((Boolean) getAttrValue("-CmdArguments.disable_add_new_files"))
        .booleanValue();
    boolean enableDelete = ((Boolean) getAttrValue("-CmdArguments.enable_delete_files"))
        .booleanValue();
    boolean disableDelete = ((Boolean) getAttrValue("-CmdArguments.disable_delete_files"))
        .booleanValue();
    boolean enableUpdate = ((Boolean) getAttrValue("-CmdArguments.enable_update_files"))
        .booleanValue();
    
    
    //
		// Variables for XML
		//
		List resultList = new ArrayList();
		String resultString = "";
		List globalMessages = new ArrayList();
		List globalCommands = new ArrayList();
		// Null when no xml_file argument is given; it is used below only if the file also exists
		// on disk.
		java.io.File inputXmlFile = (xmlFile != null) ? new java.io.File(xmlFile) : null;

		//
		// This section writes the input file
		//
		// if we have an XML file than take its name from there
		if ((inputXmlFile != null) && (inputXmlFile.exists()))
		{
			// The caller's own file is named directly and, because the finally block compares
			// against this path, it is never deleted.
			inputFile = inputXmlFile.getAbsolutePath();
			sb.append(" /USER_FILELIST = ").append(
					Encoding.escapeSpec(inputFile));
		}
		else
			// otherwise, if we have a list of files to create use that
			if ((itemList != null) && (itemList.size() > 0))
			{
				// XML mode writes a structured list with metadata for each item, while plain mode
				// writes one file name per line.
				if (xml)
				{
					try
					{
						inputFile = writeFilesToXml(itemList);
					}
					catch (java.io.IOException e)
					{
						throw new DimBaseCmdException("Error: Could not write xml input file (deliver).");
					}
				}
				else
				{
					try
					{
						inputFile = writeFilesToInputFile(itemList);
					}
					catch (java.io.IOException e)
					{
						throw new DimBaseCmdException("Error: Could not write input file (deliver).");
					}
				}
				// When neither an existing XML file nor a non-empty item list is given, no
				// /USER_FILELIST option is sent at all.
				sb.append(" /USER_FILELIST = ").append(Encoding.escapeSpec(inputFile));
			}

		if (all == true)
		{
			sb.append(" /ALL");
		}
		else
		{
			// An empty string is treated the same as null, so no /CONTRIB option is emitted; the
			// same test guards each optional string option below.
			if ((contributorStreams != null)
					&& (contributorStreams.length() > 0))
			{
				sb.append(" /CONTRIB=").append(contributorStreams);
			}
		}
		
		// if output is XML ignore /ADD, /DELETE, /UPDATE
		if (!xml)
		{
      // Each enable flag takes precedence over its matching disable flag; when both are false,
      // neither option is emitted.
      if (enableAdd)
        sb.append(" /ADD");
      else if (disableAdd)
        sb.append(" /NOADD");
      
      if (enableDelete)
        sb.append(" /DELETE");
      else if (disableDelete)
        sb.append(" /NODELETE");
      
		  // Unlike add and delete, update always emits one of the two options, so the command
		  // never relies on its own default for updates.
		  if (enableUpdate)
		    sb.append(" /UPDATE");
      else
        sb.append(" /NOUPDATE");
		}
		
		sb.append((cancel_unchanged ? " /CANCEL_UNCHANGED" : ""));          

		if ((comment != null) && (comment.length() > 0))
		{
			sb.append(" /COMMENT=").append(Encoding.escapeSpec(comment));
		}
		if ((attributes != null) && (attributes.length() > 0))
		{
			// The value is placed inside parentheses unescaped, so the caller must supply it
			// already in the command's list syntax.
			sb.append(" /ATTRIBUTES=(").append(attributes).append(")");
		}
		if ((relatedChdocs != null) && (relatedChdocs.length() > 0))
		{
			sb.append(" /CHANGE_DOC_IDS=(").append(relatedChdocs).append(")");
		}
		if ((stream != null) && (stream.length() > 0))
		{
			sb.append(" /STREAM=").append(Encoding.escapeSpec(stream));
		}
		if ((codePage != null) && (codePage.length() > 0))
		{
			sb.append(" /CODEPAGE=").append(Encoding.escapeSpec(codePage));
		}
		if ((parts != null) && (parts.length() > 0))
		{
			sb.append(" /PART=").append(Encoding.escapeSpec(parts));
		}
		if ((description != null) && (description.length() > 0))
		{
			sb.append(" /DESCRIPTION=").append(Encoding.escapeSpec(description));
		}
		if ((userDirectory != null) && (userDirectory.length() > 0))
		{
			sb.append(" /USER_DIRECTORY=").append(Encoding.escapeSpec(userDirectory));
		}
		if ((workset_rel_dir != null) && (workset_rel_dir.length() > 0))
		{
			sb.append(" /DIRECTORY=").append(Encoding.escapeSpec(workset_rel_dir));
		}
		if (!recurse)
		{
			sb.append(" /NORECURSIVE");
		}
		if ((encoding != null) && (encoding.length() > 0))
		{
			sb.append(" /CONTENT_ENCODING=").append(Encoding.escapeSpec(encoding));
		}

		// With no log file given, a unique temporary name is made; the empty file is deleted at
		// once so that only its path is kept for the command to write to.
		if ((logFile == null) || (logFile.length() == 0))
		{
			try
			{
				// The suffix follows the output mode: .xml for XML logs and .log for text logs.
				java.io.File tmpFile = java.io.File.createTempFile("ulout", xml ? ".xml" : ".log");
				tmpLogFile = tmpFile.getAbsolutePath();
				logFile = tmpLogFile;
				tmpFile.delete();
			}
			catch (java.io.IOException e)
			{
				throw new AdmException("Error: Cannot create temporary file for output (deliver)");
			}
		}
		// The log file option is always sent, because the result is read back from this file on
		// both success and failure.
		sb.append(" /LOGFILE = ").append(Encoding.escapeSpec(logFile));
		if (xml)
		{
			sb.append(" /XML");

			if (execute)
				sb.append(" /EXECUTE");
			else
				sb.append(" /NOEXECUTE");
		}

		// Turning caching off takes precedence, so filecache_size is ignored whenever cache_files
		// is false.
		if (cacheFile == false)
			sb.append(" /NOCACHE_FILES");
		else if (cacheSize != null)
		{
			int csize = ((Integer)cacheSize).intValue();

			sb.append(" /FILECACHE_SIZE=").append(csize);
		}

		if (ignoreErrors == false)
		{
			sb.append(" /NOIGNORE_ERRORS");
		}

		sb.append((verbose ? " /VERBOSE" : ""));
		
		if ((relativeLocation != null) && (relativeLocation.length() > 0))
		{
			sb.append(" /RELATIVE_LOCATION=").append(Encoding.escapeSpec(relativeLocation));
		}

		
		if ((upload_rules != null) && (upload_rules.length() > 0))
		{
			sb.append(" /UPLOAD_RULES =").append(Encoding.escapeSpec(upload_rules));
		}
		
		if ((filter != null) && (filter.length() > 0))
		{
			sb.append(" /FILTER=").append(Encoding.escapeSpec(filter));
		}
		
		if ((userFilter != null) && (userFilter.length() > 0))
		{
			sb.append(" /USER_FILTER=").append(Encoding.escapeSpec(userFilter));
		}
		
		if ((itemType != null) && (itemType.length() > 0))
		{
			sb.append(" /TYPE=").append(Encoding.escapeSpec(itemType));
		}
		
		try
		{ 
			// execute the command
			if(progress != null)
			{
				// The progress switch is sent as a separate command through the no-argument
				// execute before the main command runs.
				_cmdStr = "SET PROGRESS ON";
				super.execute();
			}
			_cmdStr = sb.toString();
			// _cmdStr is shared with the inherited execute calls, so it must be set to the DELIVER
			// text immediately before this call.
			super.execute(progress, cancelMonitor);

			//
			// This section reads the result file
			//
			if (xml)
			{
				try
				{
					ReadResultFromXml(logFile, resultList, globalMessages, globalCommands);
				}
				catch (java.io.IOException e)
				{
					// This exception is thrown inside the outer try, so the catch below receives
					// it and tries to read the log file again.
					throw new DimBaseCmdException("Error: Could not open xml ouput file (deliver).");
				}
			}
			else
			{
				try
				{
					resultString = ReadResultFromText(logFile);
				}
				catch (java.io.IOException e)
				{
					throw new DimBaseCmdException("Error: Could not open ouput file (deliver).");
				}
			}	
		}
		catch (DimBaseCmdException e)
		{
			// On failure the log is still read; its content replaces the original message, which
			// is kept only when the log itself cannot be opened.
			if (xml)
			{
				try
				{
					ReadResultFromXml(logFile, resultList, globalMessages, globalCommands);
				}
				catch (java.io.IOException ioe)
				{
					throw new DimBaseCmdException(e.getMessage() + "\nError: Could not open xml output file (deliver).");
				}
				
				
				//Get messages as one big string
				String globalMessageString = processGlobalMessages(globalMessages);
				//Get list of messages associated with files
				String fileMessages = processFileMessages(resultList);
				// Example: global messages a and b, and one file with message c, give a thrown
				// message whose lines are a, b and c.
				throw new DimBaseCmdException(globalMessageString + "\n" + fileMessages);
			}
			else
			{
				try
				{
					resultString = ReadResultFromText(logFile);
				}
				catch (java.io.IOException ioe)
				{
					throw new DimBaseCmdException(e.getMessage() + "\nError: Could not open output file (deliver).");
				}
				throw new DimBaseCmdException(resultString);
			}
		}
		finally{
			// The temporary input file is deleted, but a caller-supplied XML file list is left in
			// place.
			if (inputFile != null && inputFile.length() > 0
					&& !(inputXmlFile != null && inputFile.equals(inputXmlFile.getAbsolutePath())))
			{
				java.io.File file = new java.io.File(inputFile);
				file.delete();
			}
			if (tmpLogFile != null && tmpLogFile.length() > 0)
			{
				java.io.File file = new java.io.File(tmpLogFile);
				file.delete();
			}
			// Runs even after a failure, so SET PROGRESS OFF always follows a successful SET
			// PROGRESS ON.
			if (progress != null) {
				_cmdStr = "SET PROGRESS OFF";
				super.execute();
			}
		}
		if (xml)
		{
			return resultList;
		}
		else
		{
			return resultString;
		}
	}
	
	
	/**
	 * Joins the messages with a newline between entries and none after the last; for example a and
	 * b give "a\nb", and an empty list gives "".
	 */
	private String processGlobalMessages(List globalMessages)
	{
		Iterator gmessit;
		StringBuffer msb = new StringBuffer();
		if (globalMessages.size() > 0)
		{
			for (gmessit = globalMessages.iterator(); gmessit.hasNext();)
			{
				msb.append((String)gmessit.next());
				if (gmessit.hasNext())
				{
					msb.append("\n");
				}
			}
		}
		return msb.toString();
	}
	
	/**
	 * Concatenates each result file's messages one per line; a newline is added between files only
	 * after a file whose message list is non-null.
	 */
	private String processFileMessages(List fileMessages)
	{
		Iterator fmessit, messit;
		StringBuffer msb = new StringBuffer();
		if (fileMessages.size() > 0)
		{
			for (fmessit = fileMessages.iterator(); fmessit.hasNext();)
			{
				// Entries are cast without checking, so the list must hold only FileToUpload
				// objects, as those built by processFileAction do.
				FileToUpload ftu = (FileToUpload)fmessit.next();
				List ftuMessages = ftu.getMessages();
				if (ftuMessages != null)
				{
					for (messit = ftuMessages.iterator(); messit.hasNext();)
					{
						msb.append((String)messit.next());
						if (messit.hasNext())
						{
							msb.append("\n");
						}
					}
					if (fmessit.hasNext())
					{
						msb.append("\n");
					}
				}
			}
		}
		return msb.toString();
	}


	//used for outputting xml file
	private String writeFilesToXml(List itemList)
	throws AdmException, AttrException, AdmObjectException, java.io.IOException
    {
		// The returned path names a temporary file that execute deletes in its finally block.
		String xmlPath = "";
		
		java.io.File file = java.io.File.createTempFile("ulin", ".xml");
		xmlPath = file.getAbsolutePath();
		
		Document document = null;

		// DOM Document
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.newDocument();

			//root
			Element root = document.createElement("filelist");
			document.appendChild(root);
			
			//General version number
			Element generalVersion = document.createElement("version");
			root.appendChild(generalVersion);
			// Fixed version text written into every generated file list.
			Text text = document.createTextNode("10.1");
			generalVersion.appendChild(text);


			for (int i=0; i < itemList.size(); i++)
			{
			    //Create child and append to root element
			    FileToUpload item = (FileToUpload)itemList.get(i);
  				// A null or "file" resource type gives a file element; any other value, for
  				// example "dir", gives a folder element.
  				Element fileElement = document.createElement(item.getResourceType() == null ? "file" : item.getResourceType().equals("file") ? "file" : "folder");
    	  		root.appendChild(fileElement);

    			// Add filename if set
    			if (item.getFileName().length() > 0)
    			{
    			    //Required input fields
    				Element pathElement = document.createElement("path");
    				fileElement.appendChild(pathElement);
	    			Text pathText = document.createTextNode(item.getFileName());
	    			pathElement.appendChild(pathText);
    			}
				// Add disk size if set
    			if (item.getDiskSize() != -1)
    			{
    			    String diskSize = new Long(item.getDiskSize()).toString();
    				Element diskSizeElement = document.createElement("disk-size");
    				fileElement.appendChild(diskSizeElement);
	    			Text diskSizeText = document.createTextNode(diskSize);
	    			diskSizeElement.appendChild(diskSizeText);
    			}
    			// Add difftype if set
    			if (item.getDiffType() != -1)
    			{
    			    String diffType = new Integer(item.getDiffType()).toString();
    				Element diffElement = document.createElement("difftype");
    				fileElement.appendChild(diffElement);
	    			Text diffText = document.createTextNode(diffType);
	    			diffElement.appendChild(diffText);
    			}	
    			
				// Add deletion type if set
    			if ((item.getDeletionType() != null) && (item.getDeletionType().length() > 0))
    			{
    				Element pathElement = document.createElement("deletion-type");
    				fileElement.appendChild(pathElement);
	    			Text pathText = document.createTextNode(item.getDeletionType());
	    			pathElement.appendChild(pathText);
    			}
				
				// Add metadata element
    			Element metaElement = document.createElement("metadata");
    			fileElement.appendChild(metaElement);
    			
    			//Gather metadata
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
    			// The modified time is held as milliseconds since the epoch and is wrapped in a
    			// Date for the metadata bean.
    			metadata.setModTime(new java.util.Date(item.getModifiedTime()));
    			metadata.setMovedFrom(item.getMovedFrom());
    			metadata.setRevisionList(item.getMergedFrom());
    			metadata.setRelPath(item.getRelPath());
    			metadata.setProject(item.getProject());
    			metadata.setProjectUid(item.getProjectUid());
    			metadata.setBaseline(item.getBaseline());
    			metadata.setBaselineUid(item.getBaselineUid());
    			
    			// The helper writes the gathered metadata as children of the metadata element just
    			// appended to this item.
    			com.serena.dmfile.MetadataXmlHelper.write(metadata, document, metaElement, false);
			}
		}
		catch (ParserConfigurationException e)
		{
			throw new AdmException("Error: Constructing xml input file for deliver command.");
		}

		try
		{
			//Now output the file via Transform
			TransformerFactory tFactory = TransformerFactory.newInstance();
			// A transformer created without a stylesheet copies the DOM to the file unchanged,
			// with indenting turned on.
			Transformer transformer = tFactory.newTransformer();
			
			Properties p = new Properties();
			p.put(OutputKeys.INDENT, "yes");
			transformer.setOutputProperties(p);
			
			DOMSource source = new DOMSource(document);
			StreamResult result = new StreamResult(file);
			transformer.transform(source, result);
		}
		catch(TransformerConfigurationException tce)
		{
			throw new AdmException("Error: Writing xml input file for deliver command.");
		}
		catch (TransformerException te)
		{
			// transform errors are ignored
		}

		return xmlPath;
    }	
	
	/**
	 * Writes each item's file name on its own line in UTF-8; an empty list leaves an empty file.
	 */
	private String writeFilesToInputFile(List itemList)
	throws AdmException, AttrException, AdmObjectException, java.io.IOException
	{
		String path = "";
		
		java.io.File file = java.io.File.createTempFile("delin", ".txt");
		path = file.getAbsolutePath();
		
		java.io.Writer writer = StringUtils.createUTF8EncodingWriter(new java.io.FileOutputStream(file));
		java.io.PrintWriter printWriter = new java.io.PrintWriter(writer);
		
		for (int i=0; i < itemList.size(); i++)
		{
			FileToUpload item = (FileToUpload)itemList.get(i);
			String wsPath = item.getFileName();
			printWriter.println(wsPath);
		}
		// Closing the writer also closes the file stream opened above, so the command can read a
		// complete file.
		writer.close();
		
		return path;
	}
	
	/**
	 * Each line read gets a trailing newline, so a log holding a CRLF between a and b yields
	 * "a\nb\n".
	 */
	private String ReadResultFromText(String fileName)
		throws AdmException, java.io.IOException
	{
		StringBuffer result = new StringBuffer("");
		java.io.BufferedReader br = new java.io.BufferedReader(StringUtils.createUTF8EncodingReader(new java.io.FileInputStream(fileName)));
		try
		{
			String line;
			
			while ( (line = br.readLine()) != null)
			{
				result.append(line).append("\n");
			}
		}
		finally
		{
			// Runs even when a read fails, so the reader is always closed.
			br.close();
		}
		return result.toString();
	}
	
	/**
	 * Fills the three lists passed in rather than returning new ones; execute later returns
	 * resultList and uses globalMessages for failure text.
	 */
	private void ReadResultFromXml(String fileName, List resultList, List globalMessages, List globalCommands)
		throws AdmException, java.io.IOException
	{
		java.io.FileInputStream is = new java.io.FileInputStream(fileName);
			
		Document rootDocument = null;

		// DOM Document
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		try
		{
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputSource inputSource = new InputSource(is);
			rootDocument = builder.parse(inputSource);
		}
		catch (Exception e)
		{
			System.err.println("Error: parsing output XML file (deliver)");
			System.err.println(e);
			e.printStackTrace();
		}
		
		// When parsing fails or gives no document, the error is printed and the lists are left
		// unchanged instead of an exception being thrown.
		if (rootDocument == null)
		{
			System.err.println("Error: Root document of output XML is null (deliver)");
			return;
		}
			
		Element rootElement = rootDocument.getDocumentElement();
			
		if (rootElement == null)
		{
			System.err.println("Error: There are no elements in the XML output file (deliver)");
			return;
		}
			
		// The log must have a root element named log; any other root name is an error.
		if (!rootElement.getNodeName().equals("log"))
		{
			throw new AdmException("Error: log Element in XML output file is missing (deliver)");
		}
		
		final NodeList nodeList = rootElement.getChildNodes();	
			
		// Child nodes include whitespace text nodes; these and any other unknown names fall
		// through every branch and are ignored.
		for (int i=0; i < nodeList.getLength(); i++)
		{		
		    Node node = nodeList.item(i);
			// Global message and command entries are taken from the first child node's text.
			if (node.getNodeName().equals("message"))
			{
				//put on messages list
				globalMessages.add(node.getFirstChild().getNodeValue());
			}
			else if (node.getNodeName().equals("command"))
			{
				//put on messages list
				globalMessages.add(node.getFirstChild().getNodeValue());
				
				//also put on the actual command list
				globalCommands.add(node.getFirstChild().getNodeValue());
			}
			else if (node.getNodeName().equals("file-action"))
			{
			    // file-action and folder-action elements share one parser and differ only in the
			    // folder flag passed on.
			    processFileAction(node, resultList, false);
			}
			else if (node.getNodeName().equals("folder-action"))
			{
			    processFileAction(node, resultList, true);
			}
		}
	}
	
	/**
	 * Makes exactly one FileToUpload per action element, even when the element has no known
	 * children, and adds it to resultList.
	 */
	private void processFileAction(Node fileActionNode,
								   List  resultList,
								   boolean isFolder)
	{
		final NodeList nodeList = fileActionNode.getChildNodes();	
		
		FileToUpload file = new FileToUpload(isFolder);
		
		for (int i=0; i < nodeList.getLength(); i++)
		{		
		    Node node = nodeList.item(i);

			if (node.getNodeName().equals("path"))
			{
	  			String value = node.getFirstChild().getNodeValue();
	  			file.setFileName(value);
			}
			else if (node.getNodeName().equals("ws-path"))
			{
	  			String value = node.getFirstChild().getNodeValue();
	  			file.setWorksetPath(value);
			}
			else if (node.getNodeName().equals("message"))
			{
	  			String value = node.getFirstChild().getNodeValue();
	  			file.addMessage(value);
			}
			else if (node.getNodeName().equals("state"))
			{
			    String value = node.getFirstChild().getNodeValue();
			    file.setStatus(value);
			}
			else if (node.getNodeName().equals("status"))
			{
			    String value = node.getFirstChild().getNodeValue();
			    // Boolean.valueOf gives true only for the text true in any case; any other text
			    // gives false.
			    file.setCmdStatus(Boolean.valueOf(value));
			}
			else if (node.getNodeName().equals("command"))
			{
			    String value = node.getFirstChild().getNodeValue();
			    file.addCommand(value);
			}
			else if (node.getNodeName().equals("item-spec"))
			{
			    String value = node.getFirstChild().getNodeValue();
			    file.setItemSpec(value);
			}
			else if (node.getNodeName().equals("tip-item-spec"))
			{
			    String value = node.getFirstChild().getNodeValue();
			    file.setTipRevision(value);
			}
			else if (node.getNodeName().equals("leaf-item-spec"))
			{
			    String value = node.getFirstChild().getNodeValue();
			    // Leaf revisions and messages and commands are added to lists, so repeated
			    // elements build up, while repeated scalar elements such as path keep the last
			    // value.
			    file.addLeafRevision(value);
			}
			else if (node.getNodeName().equals("metadata"))
			{
			    processMetaData(node, file);
			}
		}
		resultList.add(file);
	}
	
	
	/**
	 * Copies metadata read from the XML node onto the result file, using fixed defaults for
	 * folders.
	 */
	private void processMetaData(Node metaDataNode,
								 FileToUpload file)
	{
		//Get metadata from Node via helper to go from xml DOM to metadata bean
	    ItemMetadata itemMetadata = MetadataXmlHelper.read(metaDataNode);
	    
	    //Set default info
	    if(file.isFolder())
	    {
		    // Folders take only the version and moved-from values; the other fields get -1, null
		    // or false.
		    file.setMetaData(itemMetadata.getVersion(),
		    				 -1L,
							 null,
							 -1,
							 null,
							 -1L,
							 -1L,
							 false,
							 false,
							 null,
							 itemMetadata.getMovedFrom(),
							 null);
		}
		else
		{
		    file.setMetaData(itemMetadata.getVersion(), 
		    				 itemMetadata.getItemUid(),
							 itemMetadata.getItemSpec(),
							 itemMetadata.getFileVersion(),
							 itemMetadata.getChecksum(),
							 itemMetadata.getFetchSize(),
							 itemMetadata.getModTime().getTime(),
							 itemMetadata.isExtracted(),
							 itemMetadata.isHeaderSubst(),
							 itemMetadata.getItemStatus(),
							 itemMetadata.getMovedFrom(),
							 itemMetadata.getRevisionList());
		}
		
		// These four fields are set the same way for files and folders, after the setMetaData
		// call.
		file.setDiffType(itemMetadata.getDiffType());
		file.setProject(itemMetadata.getProject());
		file.setProjectUid(itemMetadata.getProjectUid());
		file.setRelPath(itemMetadata.getRelPath());
	}
}
