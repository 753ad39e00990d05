/*
 * Parses an XML string of offer details into a static list of FULL_ADS_DETAILS objects with SAX.
 * parse first replaces every '&' and then feeds the text to an RssHandler. The handler gathers
 * character data in a shared StringBuilder and, at each recognised end tag, copies it into a field
 * of the current details object. Each root element creates a new object at its start tag and
 * appends it to the list at its end tag. Get_DETAILS and removeListData use the list the latest
 * parse built, so parse must run before them.
 */
package app.com.superwifi;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class INAPP_Parser {
	/**
	 * The object currently being filled; it is replaced at each root start tag and still refers to
	 * the last one after parsing.
	 */
	FULL_ADS_DETAILS inapp_details;
	
	/**
	 * Element local names matched case-insensitively in endElement; each maps to one field of
	 * FULL_ADS_DETAILS.
	 */
	String normal_fullappprice = "norappprice";
	String normal_introprice = "norpromoprice";
	String normal_fullappurl = "norurl";
	String normal_label = "nortext";
	
	String full_app_data_1 = "fullapp1";
	String full_app_data_2 = "fullapp2";
	String full_app_data_3 = "fullapp3";
	
	String fullappprice 	= "fullappprice";
	String introprice = "introprice";
	String fullappurl = "fullappurl";
	String label = "label";
	String adfeature = "adfeature";
	
	String TIMES_TAG = "Times";	
	String sub_feature_names = "featurename";
	String sub_feature_ides = "featuresiteid";
	String sub_feature_prices = "price";
	
	String ROOT_TAG  = "root";	
	
	/**
	 * Static, so it is shared by every instance, and each parse call replaces it with a new list.
	 */
	public static ArrayList<FULL_ADS_DETAILS> full_ads_details_data;
	
	private StringBuilder builder;
	
	public void parse(String xml_source)
	{
		
		// A new list is made before parsing, so entries from an earlier call are dropped even if
		// this parse fails.
		full_ads_details_data = new ArrayList<FULL_ADS_DETAILS>();
		
    	System.out.println("<<<<<<<<top news xml="+xml_source);
    	
		// Without this, an '&' that does not start a valid entity makes the SAX parser throw.
		xml_source = replaceChars(xml_source);
		
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		// Namespace awareness makes localName carry the element name without prefix, which is what
		// endElement matches on.
		saxParserFactory.setNamespaceAware(true);
		try 
		{
			SAXParser saxParser = saxParserFactory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			
			RssHandler rssHandler = new RssHandler();
			xmlReader.setContentHandler(rssHandler);
			// getBytes uses the platform default charset, which the parser then has to decode.
			ByteArrayInputStream bytsrm=new ByteArrayInputStream(xml_source.getBytes());
			
			
			xmlReader.parse(new InputSource(bytsrm));
			System.out.println("+++++1 Byte Stream=="+bytsrm);

		} 
		catch(Exception e)
		{	
			// Any parse failure stops here, and the list keeps whatever root entries were
			// completed before the error.
			e.printStackTrace();
			
			 
		}
	}

	// Replaces every '&' in the string with '~'
	public  String replaceChars(String xmlString){

		   // Example: "a&b&c" becomes "a~b~c", and "&amp;" becomes "~amp;". A string with no '&'
		   // is returned unchanged.
		   char ch[] = new char[xmlString.length()];
		   
		   if(xmlString.indexOf("&")!=-1){
		       	xmlString.getChars(0, xmlString.length(), ch, 0);
		       	
		   		for( int i=0; i<ch.length ; i++){
		   			if(ch[i]=='&')
		   			   {
		   				
		   					ch[i] = '~';
		   			    
		   			   }
		   		}
		   		xmlString = new String(ch);
		  
		   }	
		   return xmlString;
		}

	public ArrayList<FULL_ADS_DETAILS> Get_DETAILS()
	{
		return full_ads_details_data;
	}
	
	public void removeListData()
	{
		// Removes the last object built by parse, matched by equals, which FULL_ADS_DETAILS does
		// not override here; only the first occurrence goes.
		full_ads_details_data.remove(inapp_details);
	}
	
	/**
	 * One offer entry; every field starts empty, so a tag missing from the XML leaves "" rather
	 * than null.
	 */
	public class FULL_ADS_DETAILS
	{
		
		String FULL_APP_DATA_1 = "";
		String FULL_APP_DATA_2 = "";
		String FULL_APP_DATA_3 = "";
		String FULL_APP_PRICE= "";
		String INTRO_PRICE = "";
		String FULL_APP_URL = "";
		String LABEL = "";
		
		String NORMAL_FULL_APP_PRICE= "";
		String NORMAL_INTRO_PRICE = "";
		String NORMAL_FULL_APP_URL = "";
		String NORMAL_LABEL = "";
		
		String ADD_FEATURE = "";
		String SUB_FEATURE_NAME = "";
		String SUB_FEATURE_ID = "";
		String SUB_FEATURE_PRICE = "";
	}
	
	
	class RssHandler extends DefaultHandler
	{
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException 
		{
			super.characters(ch, start, length);
			// SAX may split one text node across several calls, so text is appended rather than
			// assigned.
			builder.append(ch, start, length);
		 	System.out.println("+++++2 Builder.String="+new String(builder));
		}

		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException 
		{
			super.endElement(uri, localName, name);
			
			// An element whose name matches none of these branches has its text discarded by the
			// reset below.
			if(localName.equalsIgnoreCase(fullappprice))
			{
				inapp_details.FULL_APP_PRICE = builder.toString();
				System.out.println("Adding SRC_TAG " +builder.toString());
			}
			else if(localName.equalsIgnoreCase(introprice))
			{
				inapp_details.INTRO_PRICE = builder.toString();
				System.out.println("Adding LINK_TAG " +builder.toString());
			}
			else if(localName.equalsIgnoreCase(fullappurl))
			{
				inapp_details.FULL_APP_URL = builder.toString();
				System.out.println("Adding ID_TAG " +builder.toString());
			}
			else if(localName.equalsIgnoreCase(label))
			{
				inapp_details.LABEL = builder.toString();
				System.out.println("Adding COUNTER_TAG " +builder.toString());
			}
			else if(localName.equalsIgnoreCase(full_app_data_1))
			{
				inapp_details.FULL_APP_DATA_1 = builder.toString();
				System.out.println("Adding COUNTER_TAG " +builder.toString());
			}
			else if(localName.equalsIgnoreCase(full_app_data_2))
			{
				inapp_details.FULL_APP_DATA_2 = builder.toString();
				System.out.println("Adding COUNTER_TAG " +builder.toString());
			}
			else if(localName.equalsIgnoreCase(full_app_data_3))
			{
				inapp_details.FULL_APP_DATA_3 = builder.toString();
				System.out.println("Adding COUNTER_TAG " +builder.toString());
			}
			else if(localName.equalsIgnoreCase(normal_fullappprice))
			{
				inapp_details.NORMAL_FULL_APP_PRICE = builder.toString();
				System.out.println("Adding SRC_TAG " +builder.toString());
			}
			else if(localName.equalsIgnoreCase(normal_introprice))
			{
				inapp_details.NORMAL_INTRO_PRICE = builder.toString();
				System.out.println("Adding LINK_TAG " +builder.toString());
			}
			else if(localName.equalsIgnoreCase(normal_fullappurl))
			{
				inapp_details.NORMAL_FULL_APP_URL = builder.toString();
				System.out.println("Adding ID_TAG " +builder.toString());
			}
			else if(localName.equalsIgnoreCase(normal_label))
			{
				inapp_details.NORMAL_LABEL = builder.toString();
				System.out.println("Adding COUNTER_TAG " +builder.toString());
			}
			
			else if(localName.equalsIgnoreCase(adfeature))
			{
				inapp_details.ADD_FEATURE = builder.toString();
				System.out.println("Adding COUNTER_TAG " +builder.toString());
			}
			else if(localName.equalsIgnoreCase(sub_feature_names))
			{
				inapp_details.SUB_FEATURE_NAME = builder.toString();
				System.out.println("Adding COUNTER_TAG " +builder.toString());
			}
			else if(localName.equalsIgnoreCase(sub_feature_ides))
			{
				inapp_details.SUB_FEATURE_ID = builder.toString();
				System.out.println("Adding COUNTER_TAG " +builder.toString());
			}
			else if(localName.equalsIgnoreCase(sub_feature_prices))
			{
				inapp_details.SUB_FEATURE_PRICE = builder.toString();
				System.out.println("Adding COUNTER_TAG " +builder.toString());
			}
			
			else if(localName.equalsIgnoreCase(ROOT_TAG))
			{
				// Only a closing root tag adds an entry, so text left in an unclosed root is never
				// listed.
				full_ads_details_data.add(inapp_details);
				System.out.println("Adding Root " +full_ads_details_data);
			}
			// The buffer is cleared only at end tags, so it holds all text since the previous end
			// tag, including whitespace that follows a start tag.
			builder.setLength(0);
		}
		
		@Override
		public void startDocument() throws SAXException 
		{
			super.startDocument();
			// A new builder is made per document, so text from an earlier parse does not leak in.
			builder = new StringBuilder();
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException 
		{
			super.startElement(uri, localName, name, attributes);
			if(localName.equalsIgnoreCase(ROOT_TAG))
			{
				// Each root start begins a fresh object, so fields read under one root never
				// overwrite an entry already in the list.
				inapp_details = new FULL_ADS_DETAILS();
			}
				
		}
	}
}
