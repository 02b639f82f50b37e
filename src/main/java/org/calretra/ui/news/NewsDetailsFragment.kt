/*
 * Shows one news item built from fragment arguments. onCreateView reads each argument as a string,
 * fills the title and time, and hides each optional text, image or video block whose argument came
 * back as the literal "null". Images load through setImage with Fresco resize hints, and video
 * blocks show YouTube thumbnails whose ids come from extractYoutubeId. Click listeners open links,
 * a large poster dialog, the video player, a share sheet built by createDynamicLink, or the
 * comments screen. The view binding exists only between onCreateView and onDestroyView.
 */
package org.calretra.ui.news

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import com.ctetin.expandabletextviewlibrary.app.LinkType
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.YoutubeActivity
import org.calretra.databinding.FragmentNewsDetailsBinding
import org.calretra.ui.fragmentsActivity.ActivityFragment

class NewsDetailsFragment : Fragment() {


    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no view references
     * after its view is destroyed.
     */
    private var _binding: FragmentNewsDetailsBinding? = null


    /**
     * Non-null view of _binding; reading it before onCreateView or after onDestroyView throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentNewsDetailsBinding.inflate(inflater, container, false)
        val root: View = binding.root

        try {
      // A missing key and null arguments both become the string "null" through toString(), and
      // later checks treat that as absent; for example, no text2 key gives text2 == "null", which
      // hides textNews2.
      val id = arguments?.getString("id").toString()
       val title = arguments?.getString("title").toString()
            val addedAt = arguments?.getString("added_at").toString()
            val text = arguments?.getString("text").toString()
            val text2 = arguments?.getString("text2").toString()
            // getBoolean yields false for a missing key, and null arguments give
            // "null".toBoolean(), which is also false, so comments stay off unless the flag was
            // passed as true.
            val comments = arguments?.getBoolean("commentsEnabled").toString().toBoolean()
            val imageUrl = arguments?.getString("image_url").toString()
            val imageUrl2 = arguments?.getString("image_url2").toString()
            val imageUrl3 = arguments?.getString("image_url3").toString()
            val imageUrlCenterCrop2 = arguments?.getString("image_url_centerCrop2").toString()
            val imageUrlCenterCrop3 = arguments?.getString("image_url_centerCrop3").toString()
            val youtubeUrl = arguments?.getString("youtube_url").toString()
            val youtubeUrl2 = arguments?.getString("youtube_url2").toString()

            // The main image is loaded without a "null" check, and it is the only image whose tap
            // opens the large poster; inline posters decode at up to 424 by 600.
            setImage(binding.imageNews, imageUrl, 424, 600)
            binding.imageNews.setOnClickListener { showLargePoster(imageUrl) }
            binding.titleNews.text = title
            binding.timeNews.text = addedAt

            if (text=="null") {
                binding.textNews.visibility=View.GONE
            }else{
                // Every occurrence of the substring line becomes a newline; for example, "AlineB"
                // shows as two lines.
                val mainText = text.replace("line", "\n")
                binding.textNews.setContent(mainText)
            }

            if (text2=="null") {
                binding.textNews2.visibility=View.GONE
            }else{
                val mainText2 = text2.replace("line", "\n")
                binding.textNews2.setContent(mainText2)
            }

            // Only LINK_TYPE spans open in an external viewer, other link types are ignored, and
            // any exception from the launch is caught and dropped.
            binding.textNews.setLinkClickListener{ linkType, content, selfContent ->
                try {
                    if (linkType==LinkType.LINK_TYPE){
                        activity?.startActivity(Intent(Intent.ACTION_VIEW, content.toUri()))
                    }
                }catch (e:Exception){}
            }
            binding.textNews2.setLinkClickListener{ linkType, content, selfContent ->
                try {
                    if (linkType==LinkType.LINK_TYPE){
                        activity?.startActivity(Intent(Intent.ACTION_VIEW, content.toUri()))
                    }
                }catch (e:Exception){}
            }

            if (imageUrl2=="null"){
                binding.imageNews2.visibility=View.GONE
            }else{
                setImage(binding.imageNews2, imageUrl2, 424, 600)
            }

            if (imageUrl3=="null"){
                binding.imageNews3.visibility=View.GONE
            }else{
                setImage(binding.imageNews3, imageUrl3, 424, 600)
            }

            if (imageUrlCenterCrop2=="null"){
                binding.imageNewsCenterCrop2.visibility=View.GONE
            }else{
                // The center-crop images decode at up to 1280 by 720, the same size as the video
                // thumbnails.
                setImage(binding.imageNewsCenterCrop2, imageUrlCenterCrop2, 1280, 720)
            }

            if (imageUrlCenterCrop3=="null"){
                binding.imageNewsCenterCrop3.visibility=View.GONE
            }else{
                setImage(binding.imageNewsCenterCrop3, imageUrlCenterCrop3, 1280, 720)
            }

      if (youtubeUrl=="null"){
          binding.frameLayoutTrailerImageNews.visibility=View.GONE
      }else{
       // The frame is hidden both when the argument is absent and when no id can be extracted, so
       // a thumbnail, built from the id, appears only for a usable id.
       val trailerID = extractYoutubeId(youtubeUrl)
      if (trailerID != null) {
        val trailerUrl = "https://img.youtube.com/vi/$trailerID/0.jpg"
         setImage(binding.trailerImageNews, trailerUrl, 1280, 720)
      }else{
          binding.frameLayoutTrailerImageNews.visibility=View.GONE
      }
      }

            if (youtubeUrl2=="null"){
                binding.frameLayoutTrailerImageNews2.visibility=View.GONE
            }else{
                val trailerID2 = extractYoutubeId(youtubeUrl2)
                if (trailerID2 != null) {
                    val trailerUrl2 = "https://img.youtube.com/vi/$trailerID2/0.jpg"
                    setImage(binding.trailerImageNews2, trailerUrl2, 1280, 720)
                }else{
                    binding.frameLayoutTrailerImageNews2.visibility=View.GONE
                }
            }


          // The id is extracted again on each tap; an absent url or a failed match makes the tap
          // do nothing, otherwise YoutubeActivity receives the id under the extra "id".
          binding.trailerImageNews.setOnClickListener {
          if (youtubeUrl=="null"){
              return@setOnClickListener
          }
          val trailerID = extractYoutubeId(youtubeUrl)?:return@setOnClickListener
           val intent = Intent(activity, YoutubeActivity::class.java)
          intent.putExtra("id",trailerID)
          startActivity(intent)
        }

            binding.trailerImageNews2.setOnClickListener {
                if (youtubeUrl2=="null"){
                    return@setOnClickListener
                }
                val trailerID2 = extractYoutubeId(youtubeUrl2)?:return@setOnClickListener
                val intent = Intent(activity, YoutubeActivity::class.java)
                intent.putExtra("id",trailerID2)
                startActivity(intent)
            }

          binding.fabShareNews.setOnClickListener {
           // The raw title, main image address and id are passed; encoding happens inside
           // createDynamicLink.
           createDynamicLink(title,imageUrl , id)
          }

      binding.fabCommentNews.setOnClickListener {
          // Comments open only when both the global switch in Common and this item's
          // commentsEnabled flag are true; if either is off, the same toast is shown.
          if (!Common.COMMENTS_ENABLED){
              Toast.makeText(activity, "التعليقات مغلقة مؤقتاً", Toast.LENGTH_SHORT).show()
              return@setOnClickListener
          }
          if(!comments){
              Toast.makeText(activity, "التعليقات مغلقة مؤقتاً", Toast.LENGTH_SHORT).show()
              return@setOnClickListener
          }


          // The id gets the news- prefix and is sent as both idComments and idAnime, together with
          // fragment code 17 and type news.
          val newId="news-$id"
          val intent = Intent(activity, ActivityFragment::class.java)
          intent.putExtra("fragment", 17)
          intent.putExtra("idComments",newId)
          intent.putExtra("idAnime",newId)
          intent.putExtra("type","news")
          startActivity(intent)
      }




        } catch (e: Exception) {}


        // Any exception while binding the arguments is caught above, so the inflated root is
        // returned even if only part of the screen was filled.
        return root
    }

    /**
     * Shows the main image in a dialog using layout_poster, decoded at up to 680 by 1000, which is
     * larger than the inline 424 by 600.
     */
    private fun showLargePoster(imageUrl: String) {
        // Create the dialog with a custom layout
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = LayoutInflater.from(activity)
        val dialogView = inflater.inflate(R.layout.layout_poster, null)
        builder.setView(dialogView)

        // Find the SimpleDraweeView in the custom layout
        val imageView = dialogView.findViewById<SimpleDraweeView>(R.id.large_poster)

        // Set the image
        val resizeOptions = ResizeOptions(680, 1000)
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(imageUrl.toUri())
            .setResizeOptions(resizeOptions)
            .build()
        imageView.setImageRequest(imageRequest)

        // Show the dialog
        val dialog = builder.create()
        // The transparent window background leaves only the poster visible, without the default
        // dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }


    /**
     * Builds a long dynamic link carrying the news id, the package name and a social preview title
     * and image, asks Firebase Dynamic Links to shorten it, and on success opens a share chooser
     * with the title and the short link.
     */
    private fun createDynamicLink(title: String, image: String, id: String){

        // The title and image URL are URL encoded before they are inserted.
        val dynamicLink =
            "https://share-links.example/?link=${Common.WEB_SITE}?id=news-$id+6&apn=" +
                    "${activity?.packageName}&afl=" +
                    Common.WEB_SITE +
                    "&st=" +
                    Uri.encode(title) +
                    "&sd=More details on Calretra" +
                    "&si=" + Uri.encode(image)


            FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(dynamicLink.toUri())
                .buildShortDynamicLink()
                .addOnSuccessListener { link ->
                    val shortLink: Uri? = link.shortLink
                    // The preview link is only logged.
                    val previewLink: Uri? = link.previewLink
                    Log.d("createDynamicLink", shortLink.toString())
                    Log.d("createDynamicLink2", previewLink.toString())
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        title + "\n  لمزيد من الفاصيل على تطبيق انمي فاير\n\n" +
                                shortLink)
                    intent.type = "text/plain"
                    // Shortening finishes asynchronously, so the fragment may be detached by the
                    // time it succeeds; in that case the chooser is not started.
                    if (!isAdded) return@addOnSuccessListener
                    startActivity(Intent.createChooser(intent, "مشاركة بـ"))
                }
                .addOnFailureListener {
                    Log.d("createDynamicLink", "error")
                    // On failure, a toast is shown only if an activity is still attached.
                    activity?.let { Toast.makeText(it, "حدث خطأ في إنشاء الرابط حاول مرة اخرى", Toast.LENGTH_SHORT).show() }
                }

    }

    private fun setImage(view: SimpleDraweeView, url: String, width: Int, height: Int) {

        // ResizeOptions lets Fresco decode toward width by height instead of at full size, and the
        // view then loads the request itself.
        val resizeOptions = ResizeOptions(width, height)
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(url.toUri())
            .setResizeOptions(resizeOptions).build()

        view.setImageRequest(imageRequest)

    }

    private fun extractYoutubeId(url: String): String? {
        // The pattern skips an optional scheme, host, path segment such as watch or embed, query
        // mark, feature parameter and v= prefix, then captures the following run of letters,
        // digits, underscores and hyphens; for example, a watch address ending in ?v=abc123 gives
        // abc123.
        val pattern = """^(?:(?:\w*.?://)?\w*.?\w*-?.?\w*/(?:embed|e|v|watch|.*/)?\??(?:feature=\w*\.?\w*)?&?(?:v=)?/?)([\w\d_-]+).*""".toRegex()
        val match = pattern.find(url)
        // Returns null when nothing matches, and the callers then hide the video frame or ignore
        // the tap.
        return match?.groupValues?.getOrNull(1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
