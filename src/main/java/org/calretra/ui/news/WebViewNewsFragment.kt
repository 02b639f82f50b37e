/*
 * Shows a news article in a WebView with two floating buttons, one opening the comments screen and
 * one sharing the article through a shortened link. onCreateView reads id, link, title, image and
 * commentsEnabled from the arguments and loads the link with JavaScript on. It also hands the
 * progressBar to MyWebViewClient, which shows it while a page loads and sends YouTube links to
 * YoutubeActivity. Sharing builds a long link, shortens it asynchronously through Firebase Dynamic
 * Links, and opens a send chooser if the fragment is still attached.
 */
package org.calretra.ui.news

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink

import java.util.regex.Matcher
import java.util.regex.Pattern

import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.YoutubeActivity
import org.calretra.ui.fragmentsActivity.ActivityFragment

class WebViewNewsFragment : Fragment() {

    /**
     * Set in onCreateView before the client is built, and the client toggles this same instance on
     * page start and finish.
     */
    private lateinit var progressBar: ProgressBar
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_web_view_news, container, false)
        // A null Bundle or missing key gives null, which toString turns into the literal string
        // "null".
        val id = arguments?.getString("id").toString()
        val link = arguments?.getString("link").toString()
        var title = arguments?.getString("title").toString()
        val image = arguments?.getString("image").toString()
        // A missing key makes getBoolean return false, and a null Bundle gives "null", which
        // toBoolean reads as false, so either case disables comments.
        val commentsEnabled = arguments?.getBoolean("commentsEnabled").toString().toBoolean()
        // A missing title arrives as "null" and is blanked so the share text does not show it.
        if (title == "null"){
            title = ""
        }

        val webView = view.findViewById<WebView>(R.id.webviewNews)
        val fabComments = view?.findViewById<FloatingActionButton>(R.id.fab_comments_news)
        val fabShare = view?.findViewById<FloatingActionButton>(R.id.fab_share_news)
        progressBar = view.findViewById(R.id.progressBarWebViewNews)
        webView.settings.javaScriptEnabled = true

        webView.webViewClient = MyWebViewClient(requireContext(), progressBar)
        webView.loadUrl(link)

        // Comments open only when both the global Common.COMMENTS_ENABLED flag and this article's
        // commentsEnabled argument are true; otherwise the same toast is shown.
        fabComments?.setOnClickListener {
            if (!Common.COMMENTS_ENABLED) {
                Toast.makeText(
                    activity as Context,
                    "التعليقات مغلقة مؤقتاً",
                    Toast.LENGTH_SHORT
                ).show()
            }else if(!commentsEnabled){
                Toast.makeText(
                    activity as Context,
                    "التعليقات مغلقة مؤقتاً",
                    Toast.LENGTH_SHORT
                ).show()
            }else {
                // For id 42 this gives news-42, passed under both idComments and idAnime along
                // with type news.
                val commentsId = "news-$id"
                val intent =
                    Intent(activity as Context, ActivityFragment::class.java)
                intent.putExtra("fragment", 17)
                intent.putExtra("idComments", commentsId)
                intent.putExtra("idAnime", commentsId)
                intent.putExtra("type", "news")
                startActivity(intent)
            }
        }
        fabShare?.setOnClickListener {
            createDynamicLink(title, image, id )
        }
        return view
    }


    private class MyWebViewClient (private val context: Context,private val progressBar: ProgressBar) : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Log.d("newsDetailsFragment",url.toString())

            // URLs containing youtu go to YoutubeActivity, and returning false when no id is found
            // lets the WebView load the URL itself; every other URL returns true, so the WebView
            // does not navigate to it.
            if (url.toString().contains("youtu")) {
                val id = extractYoutubeId(url.toString()) ?: return false
                val intent = Intent(context, YoutubeActivity::class.java)
                intent.putExtra("id", id)
                context.startActivity(intent)
            }
            return true
        }


        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
                progressBar.visibility = View.INVISIBLE
        }
        private fun extractYoutubeId(url: String): String? {
            var videoId: String? = null
            val regex =
                "^(?:(?:\\w*.?://)?\\w*.?\\w*-?.?\\w*/(?:embed|e|v|watch|.*/)?\\??(?:feature=\\w*\\.?\\w*)?&?(?:v=)?/?)([\\w\\d_-]+).*"
            val pattern: Pattern = Pattern.compile(regex)
            val matcher: Matcher = pattern.matcher(url)
            if (matcher.find()) {
                videoId = matcher.group(1)
            }
            return videoId
        }
    }


    /**
     * link is the target address, apn the package, afl the fallback address, and st, sd and si the
     * preview title, description and image; title and image are URI-encoded since they may hold
     * spaces or reserved characters.
     */
    private fun createDynamicLink(title:String,image:String,id:String){
        val domain = "https://share-links.example"
        val long = StringBuilder()
        long.append("$domain/?").append("link=").append(Common.WEB_SITE)
        long.append("?id=news-$id+6")
        long.append("&apn=").append(activity?.packageName)
        long.append("&afl=").append(Common.WEB_SITE)
        long.append("&st=").append(Uri.encode(title))
        long.append("&sd=More details on Calretra")
        long.append("&si=").append(Uri.encode(image))
        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLongLink(Uri.parse(long.toString()))
            .buildShortDynamicLink()
            .addOnSuccessListener { link: ShortDynamicLink ->
                // Short link created
                val shortLink = link.shortLink
                // previewLink is only logged, and only shortLink goes into the shared text.
                val flowchartLink = link.previewLink
                Log.d("createDynamicLink", shortLink.toString())
                Log.d("createDynamicLink2", flowchartLink.toString())

                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "$title\n  لمزيد من الفاصيل على تطبيق انمي فاير\n\n$shortLink"
                )
                shareIntent.type = "text/plain"
                // The callback arrives asynchronously, and startActivity throws on a detached
                // fragment, hence the isAdded check.
                if (!isAdded) return@addOnSuccessListener
                startActivity(Intent.createChooser(shareIntent,"مشاركة بـ"))
            }
            .addOnFailureListener {
                // Error
                Log.d("createDynamicLink","error")
                // If the fragment was detached first, activity is null and no toast is shown.
                activity?.let { Toast.makeText(it,"حدث خطأ في إنشاء الرابط حاول مرة اخرى",Toast.LENGTH_SHORT).show() }
            }
    }



}
