/*
 * A "more" screen fragment: its buttons open ActivityFragment with an integer "fragment" extra
 * that picks a screen, or open LoginActivity when no user is signed in. It also shows a toolbar
 * with a profile image and a list of up to five of the newest notifications read from Firestore.
 * onCreateView binds the views, sets auth and attaches every listener, and only then calls
 * getNewNotifications, which reads those fields. onStart copies the "display_myList" preference
 * into displayMyList. The list button checks that value to decide between opening a screen
 * directly and showing a bottom sheet of list choices.
 */
package org.calretra.ui.more

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.jaeger.library.StatusBarUtil
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import org.calretra.Adapters.NotificationsAdapter
import org.calretra.LoginActivity
import org.calretra.Models.NotificationItem
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.ui.fragmentsActivity.ActivityFragment

class MoreFragment : Fragment() {
    /**
     * Tag used for every Log.d call in this fragment.
     */
    private val TAG = "moreFragment"
    private lateinit var btnVisitWebSite: Button
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Only the exact value "horizontal" changes what the list button does; "vertical" and any
     * other value lead to the bottom sheet.
     */
    private var displayMyList: String = "vertical"
    /**
     * The Firestore instance is fetched when the fragment object is built, before any view exists.
     */
    private val db = FirebaseFirestore.getInstance()
    private lateinit var tvMoreNotifications: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvNotFoundNotifications: TextView
    private lateinit var auth: FirebaseAuth
    /**
     * Holds the NotificationItem objects that the adapter shows; it is typed Any? so it can be
     * passed to NotificationsAdapter as it is.
     */
    private lateinit var items: MutableList<Any?>
    private lateinit var recyclerView: RecyclerView
    /**
     * Stays null until a notifications query returns at least one document and the adapter is
     * built.
     */
    private var adapter: NotificationsAdapter? = null
    private lateinit var fm: FragmentManager

    /**
     * Enabling the options menu makes the host call onCreateOptionsMenu, which adds the profile
     * image; an exception from the call is swallowed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            setHasOptionsMenu(true)
        } catch (e: Exception) {
        }

        super.onCreate(savedInstanceState)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_more, container, false)
        // apply makes each findViewById resolve against the newly inflated layout, not the
        // activity.
        view.apply {
            val layoutMore = findViewById<FrameLayout>(R.id.layout_more)
            val btnAccount = findViewById<Button>(R.id.btn_account)
            val btnDatesofEpisodes = findViewById<FloatingActionButton>(R.id.btn_dates_ofEp)
            val btnDownload = findViewById<FloatingActionButton>(R.id.btn_downloads)
            val btnSettings = findViewById<Button>(R.id.btn_settings)
            val btnListMain = findViewById<FloatingActionButton>(R.id.btnMyList)
            val btnPost = findViewById<FloatingActionButton>(R.id.btnMyPosts)
            btnVisitWebSite = findViewById(R.id.btn_visit_web_site)
            recyclerView = findViewById(R.id.recyclerViewNewNotifications)
            progressBar = findViewById(R.id.progressBarNewNotifications)
            tvNotFoundNotifications = findViewById(R.id.noNotificationsNew)
            tvMoreNotifications = findViewById(R.id.tvMoreNotifications)

            val mToolbar = findViewById<Toolbar>(R.id.mToolbar_more)

            // The library call makes the status bar translucent for this fragment, passing 0 and
            // layoutMore as its arguments.
            StatusBarUtil.setTranslucentForImageViewInFragment(
                requireActivity(),
                0,
                layoutMore
            )

            // From API 23 on, getColor takes a theme (null here); older versions use the
            // one-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this@MoreFragment.activity?.window?.statusBarColor =
                    this@MoreFragment.resources.getColor(R.color.colorPrimaryDark, null)
            } else {
                this@MoreFragment.activity?.window?.statusBarColor =
                    this@MoreFragment.resources.getColor(R.color.colorPrimaryDark)
            }
            // to set toolbar:
            if (mToolbar != null) {
                (activity as AppCompatActivity).setSupportActionBar(mToolbar)
                // The title is set on the toolbar itself, and the next call hides the default
                // action-bar title so only this text shows.
                mToolbar.title = "المزيد"

                // remove auto display of title of the app:
                (activity as AppCompatActivity).supportActionBar
                    ?.setDisplayShowTitleEnabled(false)
            }

            // auth has to be assigned here, before getNewNotifications and every click listener
            // read it.
            auth = FirebaseAuth.getInstance()
            fm = requireActivity().supportFragmentManager

            // A new empty list is made each time the view is created, so notifications start again
            // from zero for each new view.
            items = mutableListOf<Any?>()
            val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            // Nested scrolling is switched off and a vertical, non-reversed LinearLayoutManager
            // lays out the rows.
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = manager
            // If activity is null, !! throws and the catch runs, so sharedPreferences stays
            // uninitialized; onStart then hits the uninitialized property, catches that too, and
            // keeps "vertical".
            try {
                sharedPreferences = activity!!.getSharedPreferences("save", 0)
            } catch (e: Exception) {
                displayMyList = "vertical"
            }

            // Signed-out users go to the login screen; signed-in users open ActivityFragment with
            // code 33.
            btnPost.setOnClickListener {
                if (auth.currentUser == null) {
                    val intent = Intent(
                        activity,
                        LoginActivity::class.java
                    )
                    startActivity(intent)
                } else {
                    val intent = Intent(
                        activity, ActivityFragment::class.java
                    )
                    intent.putExtra("fragment", 33)
                    startActivity(intent)
                }
            }
            // Settings opens code 4 whether or not a user is signed in.
            btnSettings.setOnClickListener {
                val intent =
                    Intent(
                        activity,
                        ActivityFragment::class.java
                    )

                intent.putExtra("fragment", 4)
                startActivity(intent)
            }
            btnDatesofEpisodes.setOnClickListener {
                val intent =
                    Intent(activity, ActivityFragment::class.java)
                intent.putExtra("fragment", 1)
                startActivity(intent)

            }

            // This follows the same rule as the toolbar profile image: LoginActivity when signed
            // out, code 3 when signed in.
            btnAccount.setOnClickListener {
                if (auth.currentUser == null) {
                    val intent = Intent(
                        activity,
                        LoginActivity::class.java
                    )
                    startActivity(intent)
                } else {
                    val intent =
                        Intent(
                            activity,
                            ActivityFragment::class.java
                        )

                    intent.putExtra("fragment", 3)
                    startActivity(intent)
                }


            }

            btnDownload.setOnClickListener {
                val intent = Intent(activity, ActivityFragment::class.java)
                intent.putExtra("fragment", 9)
                startActivity(intent)
            }

            // ACTION_VIEW on Common.WEB_SITE lets the system choose an app; any exception, such as
            // no app handling the link, is swallowed.
            btnVisitWebSite.setOnClickListener {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(Common.WEB_SITE)
                        )
                    )
                } catch (e: Exception) {
                }
            }

            // When signed out, this button shows the login dialog instead of starting
            // LoginActivity directly as the other buttons do.
            btnListMain.setOnClickListener {
                if (auth.currentUser == null) {
                    showDialogLogin()

                } else {
                    // For example, a stored "horizontal" opens code 12 at once, while "vertical"
                    // builds the bottom sheet below.
                    if (displayMyList == "horizontal") {
                        val intent =
                            Intent(
                                activity,
                                ActivityFragment::class.java
                            )
                        intent.putExtra("fragment", 12)
                        startActivity(intent)
                    } else {
                        val bottomSheetDialog =
                            BottomSheetDialog(requireContext(), R.style.BottomSheetTheme)
                        // When a root is given, inflate attaches the layout to it and returns the
                        // root. If the activity has no view with that id, the root is null and the
                        // inflated layout itself is returned.
                        val bottomSheetView: View =
                            LayoutInflater.from(requireContext())
                                .inflate(
                                    R.layout.bottom_sheet_my_list_layout,
                                    requireActivity().findViewById(R.id.bottom_sheet_my_list)
                                )
                        val btnWantToWatch =
                            bottomSheetView.findViewById<FloatingActionButton>(R.id.btnFavoriteTV)
                        val btnWantFilm =
                            bottomSheetView.findViewById<FloatingActionButton>(R.id.btnFavoriteMovie)
                        val btnCharacters =
                            bottomSheetView.findViewById<FloatingActionButton>(R.id.btnFavoriteCharacters)
                        val btnWatching =
                            bottomSheetView.findViewById<FloatingActionButton>(R.id.btnWatchingNow)
                        val btnCompleted =
                            bottomSheetView.findViewById<FloatingActionButton>(R.id.btnWouldLikeWatchIT)
                        val btnEpisodesCompleted =
                            bottomSheetView.findViewById<FloatingActionButton>(R.id.btnWatchedDone)
                        val btnDate =
                            bottomSheetView.findViewById<FloatingActionButton>(R.id.btnLastViews)
                        val btnCompleteItLater =
                            bottomSheetView.findViewById<FloatingActionButton>(R.id.btnCompleteItLater)

                        // Each sheet button starts its screen first and then dismisses the sheet,
                        // so the sheet does not stay open behind the new activity.
                        btnWantToWatch.setOnClickListener {
                            val intent = Intent(
                                activity,
                                ActivityFragment::class.java
                            )

                            intent.putExtra("fragment", 2)
                            startActivity(intent)
                            bottomSheetDialog.dismiss()
                        }
                        btnWantFilm.setOnClickListener {
                            val intent2 =
                                Intent(
                                    activity,
                                    ActivityFragment::class.java
                                )

                            // Code 10 goes with the movie button, while the button above uses code
                            // 2.
                            intent2.putExtra("fragment", 10)
                            startActivity(intent2)
                            bottomSheetDialog.dismiss()
                        }
                        btnCharacters.setOnClickListener {
                            val intent3 =
                                Intent(
                                    this@MoreFragment.context,
                                    ActivityFragment::class.java
                                )
                            // Code 23 also needs the signed-in uid and a type label. The uid is
                            // read when the button is clicked, and !! throws if no user is signed
                            // in by then.
                            intent3.putExtra("fragment", 23)
                            intent3.putExtra("uid", auth.currentUser!!.uid)
                            intent3.putExtra("type", "شخصياتي المفضلة")
                            startActivity(intent3)
                            bottomSheetDialog.dismiss()
                        }
                        btnWatching.setOnClickListener {
                            val intent4 =
                                Intent(
                                    activity,
                                    ActivityFragment::class.java
                                )

                            // Four buttons share code 8 and differ only in the "document" extra: 1
                            // for watching, 2, 3 and 4 for the three buttons that follow.
                            intent4.putExtra("fragment", 8)
                            intent4.putExtra("document", 1)
                            startActivity(intent4)
                            bottomSheetDialog.dismiss()
                        }
                        btnCompleted.setOnClickListener {
                            val intent5 =
                                Intent(
                                    activity,
                                    ActivityFragment::class.java
                                )

                            intent5.putExtra("fragment", 8)
                            intent5.putExtra("document", 2)
                            startActivity(intent5)
                            bottomSheetDialog.dismiss()
                        }
                        btnEpisodesCompleted.setOnClickListener {
                            val intent6 =
                                Intent(
                                    activity,
                                    ActivityFragment::class.java
                                )

                            intent6.putExtra("fragment", 8)
                            intent6.putExtra("document", 3)
                            startActivity(intent6)
                            bottomSheetDialog.dismiss()
                        }
                        btnCompleteItLater.setOnClickListener {
                            val intent6 =
                                Intent(
                                    activity,
                                    ActivityFragment::class.java
                                )

                            intent6.putExtra("fragment", 8)
                            intent6.putExtra("document", 4)
                            startActivity(intent6)
                            bottomSheetDialog.dismiss()
                        }
                        btnDate.setOnClickListener {
                            val intent7 =
                                Intent(
                                    activity,
                                    ActivityFragment::class.java
                                )

                            // Code 11 is the last-views button and sends no extra values.
                            intent7.putExtra("fragment", 11)
                            startActivity(intent7)
                            bottomSheetDialog.dismiss()
                        }

                        // The content view is set after all listeners are attached, so the sheet
                        // is fully wired when it appears.
                        bottomSheetDialog.setContentView(bottomSheetView)
                        bottomSheetDialog.show()
                    }
                }

            }
            // Signed-out users only get a toast here; signed-in users open the full notifications
            // screen with code 19.
            tvMoreNotifications.setOnClickListener {
                if (auth.currentUser == null) {
                    Toast.makeText(activity, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT).show()
                } else {
                    val intent =
                        Intent(
                            activity,
                            ActivityFragment::class.java
                        )
                    intent.putExtra("fragment", 19)
                    startActivity(intent)
                }

            }
        }
        // This runs after the apply block, so auth, recyclerView, progressBar and
        // tvNotFoundNotifications are all initialized by the time it reads them.
        getNewNotifications()
        return view
    }

    /**
     * When signed out, it shows a sign-in message in the empty-state text and sends no query. When
     * signed in, it shows the spinner and asynchronously reads users/{uid}/notifications, newest
     * "time" first, capped at five documents.
     */
    private fun getNewNotifications() {
        if (auth.currentUser == null) {
            tvNotFoundNotifications.visibility = View.VISIBLE
            tvNotFoundNotifications.text = "لإظهار التنبيهات يرجى تسجيل الدخول"
        } else {
            progressBar.visibility = View.VISIBLE
            tvNotFoundNotifications.visibility = View.GONE
            db.collection("users")
                .document(auth.currentUser!!.uid)
                .collection("notifications")
                .orderBy("time", Query.Direction.DESCENDING)
                .limit(5)
                .get()
                .addOnSuccessListener {
                    // Each snapshot is turned into a NotificationItem and appended. For example,
                    // three returned documents add three items, and an adapter built over that
                    // list shows three rows.
                    if (!it.isEmpty) {

                        try {
                            // Views left in the layout from earlier content are removed before the
                            // new adapter is attached.
                            recyclerView.removeAllViewsInLayout()
                            for (snap in it) {
                                val item = snap.toObject<NotificationItem>(NotificationItem::class.java)
                                items.add(item)
                            }
                            // The slide-from-bottom layout animation is set and scheduled before
                            // the adapter is attached, so the first rows animate in.
                            val controller =
                                AnimationUtils.loadLayoutAnimation(
                                    activity,
                                    R.anim.layout_slide_from_bottom
                                )
                            recyclerView.layoutAnimation = controller
                            recyclerView.scheduleLayoutAnimation()

                            adapter = NotificationsAdapter(
                                requireContext(),
                                items,
                                true
                            )
                            // The spinner is hidden only once the adapter is built. An exception
                            // earlier in this block is only logged, and the empty-state text stays
                            // hidden.
                            progressBar.visibility = View.GONE


                            recyclerView.adapter = adapter
                        } catch (e: Exception) {
                            Log.d(TAG, "error : ${e.message}")
                        }
                    } else {
                        // With zero documents, the empty-state view keeps its layout text, because
                        // this branch sets no text, unlike the signed-out branch.
                        progressBar.visibility = View.GONE
                        tvNotFoundNotifications.visibility = View.VISIBLE
                    }
                }
                .addOnFailureListener {
                    // Logged; the progress bar is hidden and the layout's "not found" text shown.
                    Log.d(TAG, "error: ${it.message}")
                    // On failure, the views end up in the same state as an empty result.
                    progressBar.visibility = View.GONE
                    tvNotFoundNotifications.visibility = View.VISIBLE
                }
        }

    }

    /**
     * The preference is re-read on every start, so a display choice made in another screen applies
     * when the user comes back here.
     */
    override fun onStart() {
        super.onStart()
        try {
            // A missing key returns the "vertical" default. The catch also covers the case where
            // sharedPreferences was never assigned in onCreateView.
            displayMyList = sharedPreferences.getString("display_myList", "vertical")!!
        } catch (e: Exception) {
            displayMyList = "vertical"
        }
    }

    /**
     * A custom login dialog is built: the message and button use a Kufi font loaded from the app
     * assets, and the button dismisses the dialog before starting LoginActivity.
     */
    private fun showDialogLogin() {
        // createFromAsset throws if the font file is not in the assets.
        val typeface = Typeface.createFromAsset(activity?.assets, "fonts/arabic_kufi.ttf")
        val loginDialog = AlertDialog.Builder(requireContext())
        val myLayout = LayoutInflater.from(activity)
            .inflate(R.layout.login_alert_dialog, null)

        val tvMessage = myLayout.findViewById<TextView>(R.id.text_login_dialog)
        val btnLogin = myLayout.findViewById<Button>(R.id.btn_login_dialog)

        tvMessage.text = "يرجى تسجيل الدخول"
        tvMessage.typeface = typeface
        btnLogin.typeface = typeface

        loginDialog.setView(myLayout)

        val dialog = loginDialog.create()

        val window = dialog.window
        // A transparent window background means only the custom layout's own background is visible
        // around the content.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        // The listener is attached after show; it captures the created dialog so it can dismiss
        // that dialog before leaving.
        btnLogin.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(activity, LoginActivity::class.java)
            startActivity(intent)
        }

    }

    /**
     * The menu is inflated, Picasso loads Common.pictureUrl into the profile image in the menu
     * item's action view (showing the user drawable while loading and on error), and a click does
     * the same as the account button.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_more_menu, menu)

        // If the menu item has no action view or no image view, the exception is swallowed; the
        // menu stays inflated, but without the picture or the click handler.
        try {
            val myLayout =
                menu.findItem(R.id.menu_profile).actionView!!.findViewById<CircleImageView>(R.id.toolbar_profile_image)
            val pictureUrl = Common.pictureUrl
            Picasso.get()
                .load(pictureUrl)
                .error(R.drawable.user)
                .placeholder(R.drawable.user)
                .into(myLayout)
            myLayout.setOnClickListener {
                // auth is read at click time, so whether the click opens login or the account
                // screen follows the current sign-in state, not the state when the menu was built.
                if (auth.currentUser == null) {
                    val loginIntent = Intent(activity, LoginActivity::class.java)
                    startActivity(loginIntent)
                } else {
                    val intent =
                        Intent(activity, ActivityFragment::class.java)

                    intent.putExtra("fragment", 3)
                    startActivity(intent)
                }
            }
        } catch (e: Exception) {

        }
        // The superclass call comes after this fragment's items are inflated into the same menu.
        super.onCreateOptionsMenu(menu, inflater)
    }
}
