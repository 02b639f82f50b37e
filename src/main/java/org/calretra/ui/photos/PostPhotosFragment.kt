/*
 * Shows the photos of one post as a horizontal list that snaps to one photo per page, opening at
 * Common.currentPostPhotoPosition and showing "position من total" in the toolbar. The scroll
 * listener keeps currentPosition on the photo in view, and the save action reads that index.
 * Saving loads that photo as a bitmap through Glide on an IO coroutine and writes it as a JPEG
 * under Pictures/Calretra. It then asks the media scanner to index the file. Below Android Q,
 * saving first goes through a WRITE_EXTERNAL_STORAGE check or request.
 */
package org.calretra.ui.photos

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.calretra.R
import org.calretra.Utils.Common

import java.io.File
import java.io.FileOutputStream

class PostPhotosFragment : Fragment() {

    private lateinit var recyclerViewPhotos: RecyclerView
    var supportActionBar: ActionBar? = null
    /**
     * Index into Common.currentPostPhotos of the photo now in view; it is written by the scroll
     * listener and read by saveImageGlide.
     */
    private var currentPosition = 0
    /**
     * True while the action bar is shown; hideOrShowSystemUi flips it on each touch the adapter
     * reports.
     */
    private var systemUiVisibility = true
    private lateinit var toolbarAccountFragment: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this, onCreateOptionsMenu is not called and the save item never appears.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_post_photos, container, false)

        // Both branches let the layout draw under the system bars: API 30+ uses
        // setDecorFitsSystemWindows(false), and older versions use the layout-stable and
        // fullscreen flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requireActivity().window.setDecorFitsSystemWindows(false)
        } else {
            requireActivity().window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        requireActivity().window.statusBarColor = 0x000000000
        toolbarAccountFragment = view.findViewById(R.id.toolbarPhotos)
        (activity as AppCompatActivity).setSupportActionBar(toolbarAccountFragment)
        supportActionBar = (activity as AppCompatActivity).supportActionBar!!
        if (supportActionBar != null) {
            toolbarAccountFragment.title = ""
            supportActionBar!!.title = "حسابي"
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        // The layout now extends under the status bar, so this top padding keeps the toolbar
        // content below it.
        toolbarAccountFragment.setPadding(0,getStatusBarHeight(),0,0)

        recyclerViewPhotos = view.findViewById(R.id.recyclerViewPhotos)
        recyclerViewPhotos.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)


        //PagerSnapHelper snaps the list to one photo at a time
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerViewPhotos)

        val manager = recyclerViewPhotos.layoutManager as LinearLayoutManager
        // The adapter gets the same list that saving indexes, so adapter positions and
        // currentPosition refer to the same photos.
        val adapter = PhotosAdapter(requireActivity(), Common.currentPostPhotos)
        recyclerViewPhotos.adapter = adapter

        adapter.onItemTouchListener(object : PhotosAdapter.OnItemTouchCommentListener {
            override fun onTouchListener() {
                hideOrShowSystemUi()
            }
        })

        // Seeds currentPosition so that saving before any scroll targets the photo that was
        // opened. For example, position 2 of 5 photos gives the title "3 من 5".
        currentPosition = Common.currentPostPhotoPosition
        recyclerViewPhotos.scrollToPosition(Common.currentPostPhotoPosition)
        supportActionBar?.title = "${Common.currentPostPhotoPosition + 1} من ${Common.currentPostPhotos.size}"
        recyclerViewPhotos.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // State 0 is SCROLL_STATE_IDLE, so the snap view is read only after the list has
                // settled. If findSnapView returns null, the !! throws, the catch swallows it, and
                // currentPosition and the title stay unchanged.
                if (newState == 0 ) {
                    try {
                        val view = snapHelper.findSnapView(manager)
                        val pos: Int = manager.getPosition(view!!)
                        currentPosition = pos
                        supportActionBar?.title =  (pos + 1).toString()
                        supportActionBar?.title =  "${pos + 1} من ${Common.currentPostPhotos.size}"
                    }catch (e: Exception){}

                }
            }
        })


        // Up navigation finishes the whole host activity rather than popping this fragment.
        toolbarAccountFragment.setNavigationOnClickListener {
            requireActivity().finish()
        }
        return view
    }

    private fun hideOrShowSystemUi() {
       if (systemUiVisibility) {
                systemUiVisibility = false
                supportActionBar?.hide()
         } else {
               systemUiVisibility = true
              supportActionBar?.show()
         }
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    private fun getStatusBarHeight(): Int {
        // Looks up the platform status bar dimension by name. getIdentifier returns 0 when it is
        // not found, and then 64 pixels is used.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 64
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_photo_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // On Android Q and later, the photo is saved without asking for WRITE_EXTERNAL_STORAGE.
        // Below Q, it is saved only if that permission is granted; otherwise the permission is
        // requested. Returning true marks the item as handled.
        if (item.itemId == R.id.save_photo) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveImageGlide()
            } else {
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    saveImageGlide()
                } else if (shouldShowRequestPermissionRationale(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
            return true
        }


        return super.onOptionsItemSelected(item)
    }

    /**
     * Registered as a property initializer, so registration happens when the fragment is
     * constructed, before it starts, as the Activity Result API requires. A denial opens the
     * explanation dialog, and a grant saves straight away.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted){
                showAlertNotificationPermission()
            } else {
                saveImageGlide()
            }
        }

    private fun saveImageGlide() {
        // Glide's submit().get() blocks until the bitmap is loaded, so it runs on Dispatchers.IO.
        // A load failure shows the error toast and ends the coroutine before anything is written.
        lifecycleScope.launch(Dispatchers.IO) {
            val bitmap: Bitmap = try {
                Glide.with(requireActivity())
                    .asBitmap()
                    .load(Common.currentPostPhotos[currentPosition])
                    .submit().get()
            } catch (e: Exception) {
                showNotSavedToast()
                e.printStackTrace()
                return@launch
            }
            saveImage(bitmap)
        }
    }

    // Toasts must be shown on the main thread because the saving coroutine runs on IO.
    private suspend fun showNotSavedToast() {
        withContext(Dispatchers.Main) {
            Toast.makeText(
                requireActivity().applicationContext,
                "حدث خطأ! لم يتم حفظ الصورة",Toast.LENGTH_SHORT
            ).show()
        }
    }

    private suspend fun saveImage(image: Bitmap): String? {
        var savedImagePath: String? = null
        // The name uses a random number from 1000 to 900000 inclusive, such as JPEG_48213.jpg.
        val imageFileName = "JPEG_" + (1000..900000).random() + ".jpg"
        val storageDir = File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).toString() + "/Calretra")
        var success = true
        // If mkdirs returns false, nothing is written, no toast is shown and the method returns
        // null.
        if (!storageDir.exists()) {
            success = storageDir.mkdirs()
        }
        if (success) {
            var imageFile = File( storageDir, imageFileName)
            // Draws new random names until one does not match an existing file, so an earlier save
            // is never overwritten.
            while (imageFile.exists()) {
                imageFile = File(storageDir, "JPEG_" + (1000..900000).random() + ".jpg")
            }
            savedImagePath = imageFile.absolutePath
            try {
                val fOut = withContext(Dispatchers.IO) {
                    FileOutputStream(imageFile)
                }
                // The stream is opened and closed inside IO contexts, and the full-quality JPEG is
                // written between them. Any exception in these steps shows the error toast and
                // returns null, skipping the scan and the success toast.
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                withContext(Dispatchers.IO) {
                    fOut.close()
                }
            } catch (e: Exception) {
                showNotSavedToast()
                e.printStackTrace()
                return null
            }
            // Reached only after the file was written. The success toast is switched to Main
            // because this coroutine runs on IO.
            galleryAddPic(savedImagePath)
            withContext(Dispatchers.Main) {
                Toast.makeText(requireActivity().applicationContext, "تم حفظ الصورة",Toast.LENGTH_SHORT).show()
            }
        }
        return savedImagePath
    }

    /**
     * A null path does nothing. Otherwise scanFile asks the media scanner to index the new file so
     * that gallery apps can list it.
     */
    private fun galleryAddPic(imagePath: String?) {
        if (imagePath == null) return
        val imageFile = File(imagePath)
        MediaScannerConnection
            .scanFile(context,arrayOf(imageFile.toString()),null,null)
    }

    /**
     * Shown after the permission is denied. The positive button launches the same permission
     * request again, and the negative button only dismisses the dialog.
     */
    private fun showAlertNotificationPermission() {
        AlertDialog.Builder(requireActivity(), R.style.MyDialogTheme)
            .setTitle("منح الإذن")
            .setMessage("يرجى منح الإذن للتطبيق بحفظ الصور على جهازك, أو انتقل الى إعدادات جهازك> التطبيقات> ثم اختر تطبيق Calretra وقم بالسماح للتطبيق بالوصول للتخزين.")
            .setPositiveButton("منح الإذن") { _, _ ->
                requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            .setNegativeButton(R.string.close) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }
}
