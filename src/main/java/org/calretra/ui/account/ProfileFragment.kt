package org.calretra.ui.account

import android.graphics.Typeface
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot

import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

class ProfileFragment : Fragment() {

    val TAG = "profileFragment"

    private var uid: String = ""
    private var username: String = ""
    /**
     * Starts as the four-letter text "null", not a Kotlin null, because the type is non-nullable.
     * Any comparison against it sees a real string.
     */
    private var userToken: String = "null"

    private var textBiography: String = ""

    /**
     * Resolved at construction, so it holds the default Firestore instance for the whole life of
     * the fragment.
     */
    private val db = FirebaseFirestore.getInstance()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var auth: FirebaseAuth

    private lateinit var face: Typeface
    private var name: String = ""

    private var profilePicture: String = ""
    private var profilePicturePath: String = ""

    /**
     * These counters start at zero and show zero until real values are written.
     */
    private var watchedDone = 0
    private var watchingNow = 0
    private var completeItLater = 0
    private var WLWI = 0
    private var favorite = 0
    private var followersMessageFollow: String = ""
    /**
     * Same "null" text placeholder as userToken, held separately.
     */
    private var thisUserToken = "null"

    /**
     * All load and state flags start false, so nothing counts as loaded, followed or shown yet.
     */
    private var isFollowed = false
    private var isCheckedFollow = false
    private var isLoadedList = false
    private var isLoadedUserInfo = false
    private var showList = false
    private var isNotExistsDocNotificationsTokens = false
    private var isLoadedUsersTokens = false

    private var tokens: ArrayList<String>? = null

    private lateinit var toolbarAccountFragment: Toolbar
    private var supportActionBar: ActionBar? = null

    private var crownImage: ImageView? = null
    private var tvName: TextView? = null
    private var tvUsername: TextView? = null
    private var countComments: TextView? = null
    private var countPosts: TextView? = null
    private var countRating: TextView? = null
    private var countRepliesComments: TextView? = null
    private var tvAccountIsDisabled: TextView? = null
    private var tvAdmin: TextView? = null
    private var tvCountEpisodes: TextView? = null

    private var btnUserPosts: Button? = null
    private var btnRemoveBlock: Button? = null

    private var profileImage: CircleImageView? = null
    private var profileUserBackground: ImageView? = null
    private var nestedScrollViewProfileUser: NestedScrollView? = null

    private var pieChart: PieChart? = null

    private var biography: ExpandableTextView? = null

    private var creationAccountTimestamp: TextView? = null
    private var countFollowers: TextView? = null
    private var countFollowing: TextView? = null
    private var tvUserIsFollowingYou: TextView? = null

    private var btnBlock: MenuItem? = null
    private var notifications: MenuItem? = null

    /**
     * Stays null until query results are stored.
     */
    private var list: ArrayList<QuerySnapshot>? = null

    private var titleReloadProfileUser: TextView? = null
    private var messageReloadProfileUser: TextView? = null
    private var layoutReloadProfile: LinearLayout? = null
    private var progressBar: FrameLayout? = null
    private var progressBarList: ProgressBar? = null
    private var progressFollowButton: ProgressBar? = null
    private var recyclerView: RecyclerView? = null

    private var changingNotification = false                            // Evita que seja possível alterar a condição de notificar novamente durante o processo
    private var disabledAccount = false
    private var isBanned = false
    private var btnFollow: MaterialButton? = null

    private var notificationsActive: MenuItem? = null
    private var textNoteProfile: TextView? = null

    /**
     * Registered in a property initializer so it exists before the fragment is created. The
     * androidx Activity Result API throws IllegalStateException if registration happens after that
     * point. The callback passes only the granted flag on.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        handlePermissionResult(isGranted)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Without this, the host never calls this fragment's options-menu callbacks, so no menu
        // items are created for it.
        setHasOptionsMenu(true)

        super.onCreate(savedInstanceState)
    }

}
