/*
 * Sends form POSTs with a new DefaultHttpClient per call, returning the body as a string on HTTP
 * 200 and null on any other status or on an exception. HttpPostNoFile sends URL-encoded UTF-8
 * fields; both HttpPostFile overloads pass to HttpPostFiles, which builds a multipart body from
 * text fields and file parts. Only the multipart path uses the static JSESSIONID: it sends the
 * stored value as a cookie and replaces it when a 200 response sets a new one, so later multipart
 * calls continue the same server session.
 */
package com.yn.jxsh.citton.jy.v1_1.tools;

import com.yn.jxsh.citton.jy.wxapi.CTConfig;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class CTHttpPost {
	/**
	 * Static, so every thread and call shares one session; read and written only by HttpPostFiles.
	 */
	private static String JSESSIONID = null;

	 /**
	  * Sends no session cookie and sets no timeout; the connection manager is shut down in finally
	  * whatever the outcome.
	  */
	 public static  String HttpPostNoFile(String url, Map<String, String> paramss) {
		 
		 
	      HttpPost httpRequest = new HttpPost(url);
	      HttpClient httpClient = new DefaultHttpClient();
	      try {
	    	  // A null key or value makes makeData throw, which the last catch turns into a null
	    	  // return.
	    	  List<NameValuePair> params = makeData(paramss);
	          httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
	  	  	HttpResponse httpResponse = httpClient.execute(httpRequest);

	          if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
	              String strResult = EntityUtils.toString(httpResponse.getEntity());
	              return strResult;
	          }
	          else
	          {
	              System.out.println("jcc Error Response: "+httpResponse.getStatusLine().toString());              
	          }
	      } catch (ClientProtocolException e) {
	          e.printStackTrace();
	      } catch (IOException e) {
	          e.printStackTrace();
	      }
	      catch(Exception e)
	      {
	          e.printStackTrace();
	      }
	      finally
	      {
	          httpClient.getConnectionManager().shutdown();
	      }

	      return null;
	  }
	 
	 /**
	  * Each key and value is turned into text with toString, in the map's iteration order.
	  */
	 private static List<NameValuePair> makeData(Map<String, String> paramss) {
		Iterator itr = paramss.entrySet().iterator();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		while (itr.hasNext()) {
			Map.Entry entry = (Map.Entry) itr.next();
			params.add(new BasicNameValuePair(entry.getKey().toString(), entry
					.getValue().toString()));
		}
		return params;
	}
	 	/**
		 * 上传文件
		 */
		public static String HttpPostFile(String url, Map<String, Object> params, FormFile formfile) {
			// Wraps the single file in a one-by-one array so it shares the multi-file path.
			return HttpPostFiles(url, params, new FormFile[][] {{formfile}});
		}
		
		/**
		 * 上传多张图片
		 */
		public static String HttpPostFile(String url, Map<String, Object> params, FormFile[]... formFiles) {
			// Each FormFile[] is a group; null groups and null files inside them are skipped.
			return HttpPostFiles(url, params, formFiles);
		}
		private static String HttpPostFiles(String url, Map<String, Object> params, FormFile[]... formFiles) {
			
		     HttpPost httpRequest = new HttpPost(url);
		     DefaultHttpClient client = new DefaultHttpClient();
		      try {
		    	  // Browser-compatible mode with a null boundary, which the library then
		    	  // generates, and UTF-8 for text parts.
		    	  MultipartEntity me = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,null,Charset.forName(HTTP.UTF_8));
		    	  Iterator itr = params.entrySet().iterator();
		    	  
		  		while (itr.hasNext()) {
					Map.Entry entry = (Map.Entry) itr.next();
					Object obj=entry.getValue();
					// A String[] value becomes one part per element, all under the same key. The
					// array is skipped when its first element is null; an empty array throws on
					// temp[0] and the call returns null.
					if(obj instanceof String[]){
						String[] temp=(String[])obj;
						if(temp!=null && temp[0]!=null){
							for(int i=0;i<temp.length;i++){
								me.addPart(entry.getKey().toString(), new StringBody(temp[i],Charset.forName(HTTP.UTF_8)) );
							}
						}
					}else{					
						// Any other value is sent as its toString text; a null value throws and
						// the call returns null.
						me.addPart(entry.getKey().toString(), new StringBody(entry.getValue().toString(),Charset.forName(HTTP.UTF_8)) );
					}
				}
		  		
		  		if(formFiles!=null){
		  			for(int j=0;j<formFiles.length;j++){
		  				if(formFiles[j]!=null){
		  					for(int i=0;i<formFiles[j].length;i++){
								if(formFiles[j][i]!=null){
									// Part name comes from the FormFile's parameter name and the
									// content from its file.
									me.addPart(formFiles[j][i].getParameterName(),new FileBody(formFiles[j][i].getFile()));
								}
							}
		  				}
		  			}
		  			
		  		}
		          
		          httpRequest.setEntity(me);
		          
		          if(JSESSIONID != null){
		        	  httpRequest.setHeader("Cookie", "JSESSIONID="+JSESSIONID);	
		          }
		  	  	// Only the connection timeout is set, from CTConfig.TimeOut; no socket read
		  	  	// timeout is set here.
		  	  	client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CTConfig.TimeOut);
		  	  	
		          HttpResponse httpResponse = client.execute(httpRequest);

		          if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
		        	  // The session id is updated only on a 200 response, and only when a
		        	  // non-empty value was found.
		        	  String sid = getJSessionId(httpResponse.getAllHeaders(), "JSESSIONID");
		        	  if(!CommonUtil.isNull(sid)){
		        		  JSESSIONID = sid;
		        	  }
		        	  
		              String strResult = EntityUtils.toString(httpResponse.getEntity());
		      
		              return strResult;
		          }
		          else
		          {
		              System.out.println("jcc Error Response: "+httpResponse.getStatusLine().toString());              
		          }
		      } catch (ClientProtocolException e) {
		          e.printStackTrace();
		      } catch (IOException e) {
		          e.printStackTrace();
		      }
		      catch(Exception e)
		      {
		          e.printStackTrace();
		      }
		      finally
		      {
		          client.getConnectionManager().shutdown();
		      }
		     
		      return null;
		  }
	 
	 /**
	  * Returns the first non-empty match among Set-Cookie headers; later headers are not examined.
	  */
	 private static String getJSessionId(Header[] allHeaders, String type) {
		    String sessionid = null;
		    for (Header header : allHeaders) {
		        if (header.getName().equals("Set-Cookie")) {
		            sessionid = Reid(header.getValue(), type);

		        	if (!CommonUtil.isNull(sessionid)) {
		        		break;
		        	}
				}
		    }
		    
		      
		    return sessionid;
		}
	 private static String Reid(String value, String type) {
			// Lazy match up to the first ';', e.g. "JSESSIONID=abc; Path=/" gives "abc"; a value
			// with no ';' after it does not match.
			String strRegexer = type + "=(.*?);";
			return Regexer.numberOfSingleGroups(value, strRegexer, 1);
		}
	 
	 /**
	  * Map-based variant that reads the list of values stored under "Set-Cookie" and returns null
	  * when it is missing or empty.
	  */
	 private static String getSessionId(Map mapHeader, String type) {
		    List<String> list=(List<String>)mapHeader.get( "Set-Cookie" );
		    
		    if(list==null || list.size()==0){
		    	return null;
		    }
		    
		    String sessionid=getId(list, type);
		    
		    return sessionid;
		}
	 
	 private static String getId(List<String> list, String type ) {
		 String sessionid=null;
		 for( String cookie : list ){
			 if(cookie.contains(type)){
				 // Greedy match runs to the last ';' in the cookie, e.g. "JSESSIONID=abc; Path=/;"
				 // gives "abc; Path=/"; with several matching cookies the last one wins, since the
				 // loop does not stop early.
				 String strRegexer = type + "=(.*);";
				 sessionid=Regexer.numberOfSingleGroups(cookie, strRegexer, 1);
			 }
		 }
		 return sessionid;
	 }
	 private static String getPHPSessionId(Map mapHeader) {
		 return getSessionId(mapHeader, "PHPSESSION");
		  
		}
	 private static String getJSessionId(Map mapHeader) {
		 return getSessionId(mapHeader, "JSESSIONID");
		  
		}

}
