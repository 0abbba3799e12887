/*
 * Loads a web page in HtmlUnit, gives its scripts up to five seconds, then prints the resulting
 * DOM as XML to standard output, exiting with status 1 if fetching fails.
 */
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.DomNodeList;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.io.IOException;
import java.net.MalformedURLException;

public class hsnapshot {
    public static void main(String[] args) {
        // Expects the URL as the first command-line argument.
        String url = args[0];
        Integer wait = 5000;

        final WebClient webClient = new WebClient();
        // Page script errors are ignored rather than aborting the load.
        webClient.setThrowExceptionOnScriptError(false);
        HtmlPage page = null;
        try {
            page = webClient.getPage(url);
        } catch (MalformedURLException e) {
            String m = "malformed url: " + url;
            System.err.println(m);
            System.exit(1);
        } catch (IOException e) {
            String m = "IO error";
            System.err.println(m);
            System.exit(1);
        }

        // Both catch branches exit, so page is non-null here.
        webClient.waitForBackgroundJavaScript(wait);
        // Empty every script element so the snapshot holds only the rendered markup
        DomNodeList<HtmlElement> nodelist = page.getElementsByTagName("script");
        for (int i = 0; i < nodelist.getLength(); i++) {
           HtmlElement e = nodelist.get(i);
           e.removeAllChildren();
        }

        // Serializes the DOM as scripts left it, not the served source.
        String s = page.asXml();
        System.out.print(s);

        webClient.closeAllWindows();    
    }
}
