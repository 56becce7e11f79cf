/*
 * Shows a page in an embedded WebView with JavaScript on, loading the URL passed in the "weburl"
 * extra. The title comes from the currently selected MapHelper place.
 */
package veltera.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.veltera.motel.R;

import veltera.helper.MapHelper;

public class WebPage extends Activity {
   private WebView webview ;
   private TextView pagetitle;
@Override
   public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.webpage);
    Intent i = getIntent();
    // The starting Intent must carry extras; a null bundle would make the next line throw.
    Bundle bundle = i.getExtras(); 
    String weburl = bundle.getString("weburl");
    
    pagetitle = (TextView)findViewById(R.id.page_title);
	// Any exception while reading the place name is caught, so the title simply stays as laid out.
	try{
		if(MapHelper.place.getName()!=null){
			pagetitle.setText(""+MapHelper.place.getName());
		}
	}catch(Exception e){
		e.getStackTrace();
	}
    
    webview = (WebView)findViewById(R.id.webView1);
    webview.getSettings().setJavaScriptEnabled(true);
    
    if(weburl != null){
      webview.getSettings().setJavaScriptEnabled(true); 

      webview.setWebViewClient(new WebViewClient(){
           @Override
           public boolean shouldOverrideUrlLoading(WebView view, String url){
               // Loading each clicked link into this same view and returning true keeps browsing
               // inside the screen instead of opening another app.
               view.loadUrl(url);
               return true;
           }

        @Override
        public void onPageFinished(WebView view,String url){
      	  
        }

           @Override
           public void onReceivedError(WebView view,int errorCode,String errorDescription,String failingUrl){
           }
       });
       webview.loadUrl(weburl);
      }
	}
}
