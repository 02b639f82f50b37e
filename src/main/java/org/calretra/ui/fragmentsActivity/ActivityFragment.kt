/*
 * Hosts many screens in one activity: an integer "fragment" extra on the launching intent picks
 * which fragment fills the single container and what the custom toolbar title reads. onCreate
 * first copies a few extras into fields for codes 5, 7, 8, 13 and 14. A when over the code then
 * builds each fragment's argument bundle from further extras and commits a replace transaction
 * only when no saved state exists. After that dispatch it checks connectivity and, when the shared
 * Common holder still lacks the user's name or banned lists, starts coroutines that read the
 * signed-in user's Firestore document and write its fields into Common. The Up arrow and the back
 * key both end the activity.
 */
package org.calretra.ui.fragmentsActivity

import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.databinding.ActivityFragmentBinding
import org.calretra.ui.account.AccountFragment
import org.calretra.ui.account.EditProfileFragment
import org.calretra.ui.account.ListUserFragment
import org.calretra.ui.account.ProfileFragment
import org.calretra.ui.account.ProfilePictureFragment
import org.calretra.ui.animationsCategory.AnimationsCategoryFragment
import org.calretra.ui.animationsCategory.LastEpisodesFragment
import org.calretra.ui.animationsCategory.LastViewsFragment
import org.calretra.ui.animationsCategory.MyWatchedFragment
import org.calretra.ui.animationsCategory.RelatedFragment
import org.calretra.ui.animationsCategory.ShowStudioAnimeFragment
import org.calretra.ui.animationsCategory.StudiosFragment
import org.calretra.ui.banned.BlockedAccounts
import org.calretra.ui.characters.CharacterDetailsFragment
import org.calretra.ui.characters.CharactersFragment
import org.calretra.ui.characters.PopularCharactersFragment
import org.calretra.ui.comments.CommentsFragment
import org.calretra.ui.comments.ReplyCommentFragment
import org.calretra.ui.contact.ContactFragment
import org.calretra.ui.datesOfEoisode.DatesOfEpisodesFragment
import org.calretra.ui.downloads.ParentDownloadsFragment
import org.calretra.ui.episodes.EpisodesFragment
import org.calretra.ui.followers.FollowersFragment
import org.calretra.ui.movies.MoviesFragment
import org.calretra.ui.myList.MoviesMyListFragment
import org.calretra.ui.myList.MyGroupListFragment
import org.calretra.ui.myList.MyListFragment
import org.calretra.ui.myPosts.MyPostsFragment
import org.calretra.ui.myPosts.UserPostsFragment
import org.calretra.ui.news.NewsDetailsFragment
import org.calretra.ui.news.NewsFragment
import org.calretra.ui.news.WebViewNewsFragment
import org.calretra.ui.notifications.NotificationsFragment
import org.calretra.ui.photos.PostPhotosFragment
import org.calretra.ui.posts.CreatePostFragment
import org.calretra.ui.posts.EditPostFragment
import org.calretra.ui.settings.SettingsFragment
import org.calretra.ui.supervisor.BlockUserFragment
import org.calretra.ui.supervisor.BlockingListFragment
import org.calretra.ui.supervisor.CommentsReportsFragment
import org.calretra.ui.supervisor.ReviewingPostsFragment
import org.calretra.ui.supervisor.SupervisorFragment
import org.calretra.ui.tvShow.TVShowFragment

class ActivityFragment : AppCompatActivity() {

    /**
     * Log tag used by getUserInfo for its debug lines.
     */
    private val TAG = "activityFragment"

    /**
     * Captured once when the activity is constructed. Every branch commits its replace transaction
     * through this manager when no saved state is being restored.
     */
    private val fm = supportFragmentManager
    /**
     * Inflated at the start of onCreate, so every later use, including the title changes in each
     * branch, comes after it is assigned.
     */
    private lateinit var binding : ActivityFragmentBinding
    /**
     * Set only for code 5. It chooses the toolbar text there and is forwarded unchanged to
     * AnimationsCategoryFragment.
     */
    private var title : String? = null
    /**
     * Stays false unless code 5 supplies the extra.
     */
    private var isTopAnimeQuery : Boolean = false
    /**
     * For code 8, getIntExtra yields the extra or 0. So this is non-null on that path unless the
     * read throws.
     */
    private var document : Int? = null
    /**
     * Set only for code 7 and forwarded as the "related" argument. It may be null when the extra
     * is absent.
     */
    private var related : String? = null
    /**
     * Starts empty and keeps that value for code 7 when the "id" extra is missing. The !! then
     * throws and the empty catch swallows it.
     */
    private var idA : String = ""
    /**
     * Filled once near the end of onCreate from Common.isInternetAvailable.
     */
    private var isConnect = false
    /**
     * Null means code 13 arrived without a "studios" list; that branch then finishes the activity.
     */
    private var studios: ArrayList<String>? = null
    /**
     * Null means code 14 arrived without a "studio" name; that branch shows a toast and then
     * finishes.
     */
    private var studio: String? = null
    /**
     * Firestore handle shared by getBannedList and getUserInfo. Both read the current user's
     * document in Common.USERS_COLLECTION.
     */
    private val db = FirebaseFirestore.getInstance()
    /**
     * Assigned in onCreate before either coroutine that reads currentUser is launched.
     */
    private lateinit var auth : FirebaseAuth
    /**
     * Runs the whole dispatch on every creation, including recreation after rotation. Toolbar text
     * and visibility are rebuilt from the intent each time, while fragment commits are skipped
     * when savedInstanceState is present. After finish() in codes 13 and 14, execution still
     * continues to the end of this method, so the user-info and banned-list loads may still start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFragmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        auth = FirebaseAuth.getInstance()
        // The action bar's own title is blanked because the visible title is the separate TextView
        // titleToolbarActivityFragments. Only that TextView receives the custom font.
        setSupportActionBar(binding.toolbarActivityFragments)
        if(supportActionBar != null){
            supportActionBar?.title = ""
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // The font is loaded from assets on every creation and applied only to the custom title
        // view.
        val typeface = Typeface.createFromAsset(assets, "fonts/arabic_kufi.ttf")
        binding.titleToolbarActivityFragments.setTypeface(typeface)
        // Without extras nothing is committed and the container stays empty. The connectivity
        // check and the user loads below still run.
        if(intent.extras != null){
            // get frag
            val frag = intent.getIntExtra("fragment",0)
            // set if frag of anime category
            if(frag == 5){
                try{
                    title = intent.getStringExtra("title")
                    isTopAnimeQuery = intent.getBooleanExtra("isTopAnimeQuery",false)
                }catch (_:Exception){}
            }
            // set if frag of related
            if(frag == 7){
                try{
                    related = intent.getStringExtra("related")
                    // If "id" is absent, !! throws here. Because the catch is empty, related may
                    // already be set while idA stays empty.
                    idA = intent.getStringExtra("id")!!
                }catch (_:Exception){}
            }
            // set if frag of myWatched
            if(frag == 8){
                try{
                    // getIntExtra never returns null. A missing "document" extra therefore stores
                    // 0, not null.
                    document = intent.getIntExtra("document",0)
                }catch (_:Exception){}
            }
            // set if frag of showStudios
            if(frag == 13){
                try{
                    // A missing list yields null, which case 13 below treats as a reason to close
                    // the screen.
                    studios = intent.getStringArrayListExtra("studios")
                }catch (_:Exception){}
            }
            // set if frag of showAnimeStudio
            if(frag == 14){
                try{
                    studio = intent.getStringExtra("studio")
                }catch (_:Exception){}
            }

            // Each branch sets the title, builds its fragment and commits a replace into
            // activity_fragments_container under a tag. The commit is guarded by
            // savedInstanceState == null, so after recreation the FragmentManager's restored
            // fragment, with its own arguments and state, is kept rather than swapped for a fresh
            // instance. None of these transactions is added to the back stack. A code with no
            // branch leaves the container empty.
            when(frag){
                1 ->{
                    binding.titleToolbarActivityFragments.text = "مواعيد الحلقات"
                    val datesOfEpisodesFragment = DatesOfEpisodesFragment()
                    if (savedInstanceState == null) fm.beginTransaction().replace(R.id.activity_fragments_container,datesOfEpisodesFragment,"datesOfEp").commit()
                }
                2 ->{
                    binding.titleToolbarActivityFragments.text = "أنمياتي المفضلة"
                    val myListAnime = MyListFragment()
                    if (savedInstanceState == null) fm.beginTransaction().replace(R.id.activity_fragments_container,myListAnime,"MyList").commit()
                }
                3 ->{
                    // This screen hides both the title view and the action bar. The text assigned
                    // next is therefore not visible.
                    binding.titleToolbarActivityFragments.visibility = View.GONE
                    supportActionBar?.hide()
                    binding.titleToolbarActivityFragments.text = "حسابي"
                    val accountFragment = AccountFragment()
                    if (savedInstanceState == null) fm.beginTransaction().replace(R.id.activity_fragments_container,accountFragment,"Account").commit()
                }
                4 -> {
                    binding.titleToolbarActivityFragments.text = "الإعدادات"
                    val settingsFragment = SettingsFragment()
                    if (savedInstanceState == null) fm.beginTransaction().replace(R.id.activity_fragments_container,settingsFragment,"Settings").commit()
                }
                5 -> {
                    // The match is on the exact string. For example, a title equal to the second
                    // label gets the smaller toolbar size from R.dimen.text_size_toolBar and a
                    // longer heading. Any other title, including null, is shown as it came in.
                    when(title){
                        "الأنميات الأكثر مشاهدة" -> {
                            // The unit is COMPLEX_UNIT_PX because getDimension already returns
                            // pixels. The default SP unit would scale the value a second time.
                            binding.titleToolbarActivityFragments.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                resources.getDimension(R.dimen.text_size_toolBar)
                            )
                            binding.titleToolbarActivityFragments.text = "الأنميات الأكثر مشاهدة على انمي فاير"
                        }
                        "الأفلام الأكثر مشاهدة" -> {
                            binding.titleToolbarActivityFragments.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                resources.getDimension(R.dimen.text_size_toolBar)
                            )
                            binding.titleToolbarActivityFragments.text = "الأفلام الأكثر مشاهدة على انمي فاير"
                        }
                        else -> {
                            binding.titleToolbarActivityFragments.text = title
                        }
                    }
                    // The fragment receives the original title from the intent, not the longer
                    // heading shown in the toolbar.
                    val bundle = Bundle()
                    bundle.putString("title",title)
                    bundle.putBoolean("isTopAnimeQuery",isTopAnimeQuery)
                    val animationsCategoryFragment = AnimationsCategoryFragment()
                    animationsCategoryFragment.arguments = bundle
                    if (savedInstanceState == null) fm.beginTransaction().replace(R.id.activity_fragments_container,animationsCategoryFragment,"AnimationsCategoryFragment").commit()
                }
                6 -> {
                    binding.titleToolbarActivityFragments.text = "آخر الحلقات المضافة"
                    val lastEpisodesFragment = LastEpisodesFragment()
                    if (savedInstanceState == null) fm.beginTransaction().replace(R.id.activity_fragments_container,lastEpisodesFragment,"LastEpisodesFragment").commit()
                }
                7 -> {
                    // related may be null here, and idA is empty when the "id" extra was missing
                    // or the read failed.
                    val bundle = Bundle()
                    bundle.putString("related",related)
                    bundle.putString("id",idA)
                    val relatedFragment = RelatedFragment()
                    relatedFragment.arguments = bundle
                    binding.titleToolbarActivityFragments.text = "أنميات ذات صلة"
                    if (savedInstanceState == null) fm.beginTransaction().replace(R.id.activity_fragments_container,relatedFragment,"Related").commit()
                }
                8 ->{
                    val myWatchedFragment = MyWatchedFragment()
                    val bundle = Bundle()
                    // Values 1 to 4 each pick a heading. Any other value, such as 0 from a missing
                    // extra, leaves the title text unchanged but is still forwarded to the
                    // fragment.
                    if (document != null){
                        bundle.putInt("document",document!!)
                        when(document){
                            1 ->{
                                binding.titleToolbarActivityFragments.text = "اشاهدها حالياً"
                            }
                            2 -> {
                                binding.titleToolbarActivityFragments.text = "أرغب بمشاهدتها"
                            }
                            3 -> {
                                binding.titleToolbarActivityFragments.text = "تم مشاهدتها"
                            }
                            4 -> {
                                binding.titleToolbarActivityFragments.text = "اكملها لاحقاً"
                            }
                        }
                    }else{
                        bundle.putInt("document",0)
                    }
                    myWatchedFragment.arguments = bundle
                    if (savedInstanceState == null) fm.beginTransaction().replace(R.id.activity_fragments_container,myWatchedFragment,"myWatchedFragment").commit()
                }
                9 -> {
                    binding.titleToolbarActivityFragments.text = "التنزيلات"
                    val downloadsFragment = ParentDownloadsFragment()
                    if (savedInstanceState == null) fm.beginTransaction().replace(R.id.activity_fragments_container,downloadsFragment,"DownloadsFragment").commit()
                }
                10->{
                    binding.titleToolbarActivityFragments.text = "أفلامي المفضلة"
                    val myListMovies = MoviesMyListFragment()
                    if (savedInstanceState == null) fm.beginTransaction().replace(R.id.activity_fragments_container,myListMovies,"MoviesMyListFragment").commit()
                }
                11 -> {
                    binding.titleToolbarActivityFragments.text = "آخر المشاهدات"
                    val lastViewsFragment = LastViewsFragment()
                    if (savedInstanceState == null) fm.beginTransaction().replace(R.id.activity_fragments_container,lastViewsFragment,"LastViewsFragment").commit()
                }
                12 -> {
                    binding.titleToolbarActivityFragments.text = "قائمتي"
                    val myGroupListFragment = MyGroupListFragment()
                    if (savedInstanceState == null) fm.beginTransaction().replace(R.id.activity_fragments_container,myGroupListFragment,"MyGroupListFragment").commit()
                }
                13 ->{
                    // Without a studio list the activity closes silently. This differs from case
                    // 14, which shows a toast first.
                    if (studios != null){
                        val bundle = Bundle()
                        bundle.putStringArrayList("studios",studios)
                        val studiosFragment = StudiosFragment()
                        studiosFragment.arguments = bundle
                        binding.titleToolbarActivityFragments.text = "الاستوديو"
                        if (savedInstanceState == null) fm.beginTransaction().replace(R.id.activity_fragments_container,studiosFragment,"StudiosFragment").commit()
                    }else{
                        finish()
                    }
                }
                14 ->{
                    if (studio != null){
                        val bundle = Bundle()
                        bundle.putString("studio",studio)
                        val showStudioAnimeFragment = ShowStudioAnimeFragment()
                        showStudioAnimeFragment.arguments = bundle
                        binding.titleToolbarActivityFragments.text = studio
                        if (savedInstanceState == null) fm.beginTransaction().replace(R.id.activity_fragments_container,showStudioAnimeFragment,"showStudioAnimeFragment").commit()
                    }else{
                        // The error toast is posted before finish(). It belongs to the
                        // application's toast queue, so it stays visible after the activity
                        // closes.
                        Toast.makeText(this@ActivityFragment, "حدث خطأ !", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
                15 ->{
                    // This local shadows the idA field. The id is read as an Int defaulting to 0
                    // and forwarded as a String, so 21 becomes "21" and a missing extra becomes
                    // "0".
                    val idA = intent.getIntExtra("id",0)
                    val type = intent.getStringExtra("type")
                    val name = intent.getStringExtra("name")
                    val image = intent.getStringExtra("image")
                    val imageEp = intent.getStringExtra("imageEp")
                    val numberOfEpisodes = intent.getStringExtra("number_of_episodes")
                    val anime_note = intent.getStringExtra("anime_note")
                    val note_color = intent.getStringExtra("note_color")
                    // Both flags, and exists below, default to false when the caller omits them.
                    val containFiller = intent.getBooleanExtra("contain_filler",false)
                    val allEpisodesFeller = intent.getBooleanExtra("allEpisodesFeller",false)
                    val exists = intent.getBooleanExtra("exists",false)

                    val bundle = Bundle()
                    bundle.putString("id",idA.toString())
                    bundle.putString("type",type)
                    bundle.putString("name",name)
                    bundle.putString("image",image)
                    bundle.putString("imageEp",imageEp)
                    bundle.putString("anime_note",anime_note)
                    bundle.putString("note_color",note_color)
                    bundle.putString("number_of_episodes",numberOfEpisodes)
                    bundle.putBoolean("contain_filler",containFiller)
                    bundle.putBoolean("allEpisodesFeller",allEpisodesFeller)
                    bundle.putBoolean("exists",exists)
                    val episodesFragment = EpisodesFragment()
                    episodesFragment.arguments = bundle
                    binding.titleToolbarActivityFragments.text = "الحلقات"
                    if (savedInstanceState == null) fm.beginTransaction().replace(R.id.activity_fragments_container,episodesFragment,"episodesFragment").commit()
                }
                16 ->{
                    binding.titleToolbarActivityFragments.text = "اتصل بنا"
                    val contactFragment = ContactFragment()
                    if (savedInstanceState == null) fm.beginTransaction().replace(R.id.activity_fragments_container,contactFragment,"ContactFragment").commit()
                }
                17 -> {
                    val idComments: String? = intent.getStringExtra("idComments")
                    val idAnime: String? = intent.getStringExtra("idAnime")
                    val type: String? = intent.getStringExtra("type")
                    val info: String? = intent.getStringExtra("info")

                    // A missing publisher id or token becomes the literal string "null". That
                    // matches what toString() yields for the null strings at 316–319, so
                    // CommentsFragment always receives non-null strings, with "null" marking an
                    // absent value.
                    val uid = intent.getStringExtra(Common.KEY_POST_PUBLISHER_ID) ?: "null"
                    val token = intent.getStringExtra(Common.KEY_POST_PUBLISHER_TOKEN) ?: "null"
                    val bundle = Bundle()
                    bundle.putString("idComments",idComments.toString())
                    bundle.putString("idAnime",idAnime.toString())
                    bundle.putString("type",type.toString())
                    bundle.putString("info",info.toString())
                    bundle.putString(Common.KEY_POST_PUBLISHER_ID,uid)
                    bundle.putString(Common.KEY_POST_PUBLISHER_TOKEN,token)
                    val commentsFragment = CommentsFragment()
                    commentsFragment.arguments = bundle
                    binding.titleToolbarActivityFragments.text = "التعليقات"
                    if (savedInstanceState == null) fm.beginTransaction().replace(R.id.activity_fragments_container,commentsFragment,"CommentsFragment").commit()
                }
                18 -> {
                    // As in case 17, each missing string extra is replaced by "null" before it
                    // reaches the fragment.
                    val type = intent.getStringExtra("type") ?: "null"
                    val postId = intent.getStringExtra("post_id") ?: "null"
                    val idAnime = intent.getStringExtra("id_anime") ?: "null"
                    val typeAnime = intent.getStringExtra("type_anime") ?: "null"
                    // The result is the extra's value, or false when the extra is absent.
                    val openFromNotification = intent.getBooleanExtra("open_from_notification",false).toString().toBoolean()
                    val bundle = Bundle()
                    bundle.putString("type",type)
                    bundle.putString("post_id",postId)
                    bundle.putString("id_anime",idAnime)
                    bundle.putString("type_anime",typeAnime)
                    bundle.putBoolean("open_from_notification",openFromNotification)
                    val replyCommentFragment = ReplyCommentFragment()
                    replyCommentFragment.arguments = bundle
                    binding.titleToolbarActivityFragments.text = "الردود"
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        replyCommentFragment,
                        "replyCommentFragment").commit()
                }

                19 -> {
                    val notificationsFragment = NotificationsFragment()
                    binding.titleToolbarActivityFragments.text = "التنبيهات"
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        notificationsFragment,
                        "notificationsFragment").commit()
                }

                20 -> {
                    // id stays nullable, but the toString() below turns null into "null" in the
                    // bundle.
                    val id = intent.getStringExtra("id")
                    val role = intent.getStringExtra("role").toString()

                    val bundle = Bundle()
                    bundle.putString("id",id.toString())
                    bundle.putString("role",role)
                    val charactersFragment = CharactersFragment()
                    charactersFragment.arguments = bundle
                    // The role decides the heading. For example, "Main" gives the main-characters
                    // title, and an unknown or missing role ("null" after toString) clears the
                    // title.
                    when(role){
                        "Supporting" -> {
                            binding.titleToolbarActivityFragments.text = "الشخصيات المساعدة"
                        }
                        "Staff" -> {
                            binding.titleToolbarActivityFragments.text = "طاقم العمل"
                        }
                        "Main" -> {
                            binding.titleToolbarActivityFragments.text = "الشخصيات الرئيسية"
                        }
                        else -> {
                            binding.titleToolbarActivityFragments.text = ""
                        }
                    }
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        charactersFragment,
                        "charactersFragment").commit()
                }

                21 -> {
                    val characterDetailsFragment = CharacterDetailsFragment()
                    // mal_id and name use the same toString() convention, so absent extras travel
                    // as "null".
                    val malId = intent.getStringExtra("mal_id").toString()
                    val name = intent.getStringExtra("name").toString()
                    val bundle = Bundle()
                    bundle.putString("mal_id",malId)
                    bundle.putString("name",name)
                    // The character's name becomes the toolbar heading.
                    binding.titleToolbarActivityFragments.text = name
                    characterDetailsFragment.arguments = bundle
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        characterDetailsFragment,
                        "characterDetailsFragment").commit()

                }

                22 ->{
                    // The profile screen hides both the title view and the action bar, so no title
                    // text is set.
                    binding.titleToolbarActivityFragments.visibility = View.GONE
                    supportActionBar?.hide()
                    val profileFragment = ProfileFragment()
                    // uid and username fall back to "null" when absent.
                    val uid = intent.getStringExtra("uid") ?: "null"
                    val username = intent.getStringExtra("username") ?: "null"
                    val bundle = Bundle()
                    bundle.putString("uid",uid)
                    bundle.putString("username",username)
                    profileFragment.arguments = bundle
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        profileFragment,
                        "profileFragment").commit()
                }
                23 ->{
                    val listUserFragment = ListUserFragment()
                    val uid = intent.getStringExtra("uid").toString()
                    val type = intent.getStringExtra("type").toString()
                    val bundle = Bundle()
                    bundle.putString("uid",uid)
                    bundle.putString("type",type)
                    // The list type string is shown directly as the heading, exactly as the caller
                    // passed it.
                    binding.titleToolbarActivityFragments.text = type
                    listUserFragment.arguments = bundle
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        listUserFragment,
                        "listUserFragment").commit()
                }
                24 ->{
                    val popularCharactersFragment = PopularCharactersFragment()
                    binding.titleToolbarActivityFragments.text = "الشخصيات الأكثر شعبية"
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        popularCharactersFragment,
                        "popularCharactersFragment").commit()
                }
                25 ->{
                    val openFromNotification = intent.getBooleanExtra("open_from_notification",false).toString().toBoolean()
                    // Only a launch flagged as coming from a notification hides the title and
                    // action bar. The heading below is still assigned in both cases.
                    if (openFromNotification){
                        binding.titleToolbarActivityFragments.visibility = View.GONE
                        supportActionBar?.hide()
                    }
                    val newsFragment = NewsFragment()
                    binding.titleToolbarActivityFragments.text = "الأخبار"
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        newsFragment,
                        "newsFragment").commit()
                }
                26 ->{
                    val id = intent.getStringExtra("id").toString()
                    val title = intent.getStringExtra("title").toString()
                    val added_at = intent.getStringExtra("added_at").toString()
                    val text = intent.getStringExtra("text").toString()
                    val text2 = intent.getStringExtra("text2").toString()
                    // Unlike the other boolean extras in this activity, commentsEnabled defaults
                    // to true when absent.
                    val commentsEnabled = intent.getBooleanExtra("commentsEnabled",true)
                    val image_url = intent.getStringExtra("image_url").toString()
                    val image_url2 = intent.getStringExtra("image_url2").toString()
                    val image_url3 = intent.getStringExtra("image_url3").toString()
                    val image_url_centerCrop2 = intent.getStringExtra("image_url_centerCrop2").toString()
                    val image_url_centerCrop3 = intent.getStringExtra("image_url_centerCrop3").toString()
                    val youtube_url = intent.getStringExtra("youtube_url").toString()
                    val youtube_url2 = intent.getStringExtra("youtube_url2").toString()
                    val bundle = Bundle()
                    bundle.putString("id",id)
                    bundle.putString("title",title)
                    bundle.putString("added_at",added_at)
                    bundle.putString("text",text)
                    bundle.putString("text2",text2)
                    bundle.putBoolean("commentsEnabled",commentsEnabled)
                    bundle.putString("image_url",image_url)
                    bundle.putString("image_url2",image_url2)
                    bundle.putString("image_url3",image_url3)
                    bundle.putString("image_url_centerCrop2",image_url_centerCrop2)
                    bundle.putString("image_url_centerCrop3",image_url_centerCrop3)
                    bundle.putString("youtube_url",youtube_url)
                    bundle.putString("youtube_url2",youtube_url2)
                    val newsDetailsFragment = NewsDetailsFragment()
                    newsDetailsFragment.arguments = bundle
                    // The local title shadows the field of the same name and holds "null" when the
                    // extra was missing.
                    binding.titleToolbarActivityFragments.text = title
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        newsDetailsFragment,
                        "newsDetailsFragment").commit()
                }

                27 ->{
                    binding.titleToolbarActivityFragments.text = "تعديل الملف الشخصي"
                    val editProfileFragment = EditProfileFragment()
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        editProfileFragment,
                        "EditProfile").commit()
                }

                28 -> {
                    binding.titleToolbarActivityFragments.visibility = View.GONE
                    supportActionBar?.hide()
                    val tvShowFragment = TVShowFragment()
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        tvShowFragment,
                        "TVShowFragment").commit()
                }

                29 -> {
                    binding.titleToolbarActivityFragments.visibility = View.GONE
                    supportActionBar?.hide()
                    val movieFragment = MoviesFragment()
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        movieFragment,
                        "moviesFragment").commit()
                }

                30 -> {
                    binding.titleToolbarActivityFragments.text = "إنشاء مشاركة"
                    val createPostFragment = CreatePostFragment()
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        createPostFragment,
                        "createPostFragment").commit()
                }

                31 -> {
                    val editPostFragment = EditPostFragment()
                    val postId = intent.getStringExtra("post_id").toString()
                    val bundle = Bundle()
                    bundle.putString("post_id",postId)
                    editPostFragment.arguments = bundle
                    binding.titleToolbarActivityFragments.text = "المشاركة"
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        editPostFragment,
                        "createPostFragment").commit()
                }

                32 -> {
                    val webViewNewsFragment = WebViewNewsFragment()
                    val link = intent.getStringExtra("link").toString()
                    val title = intent.getStringExtra("title").toString()
                    val newsId = intent.getStringExtra("id").toString()
                    val image = intent.getStringExtra("image").toString()
                    val commentsEnabled = intent.getBooleanExtra("commentsEnabled",true)

                    val bundle = Bundle()
                    bundle.putString("link",link)
                    bundle.putString("id",newsId)
                    bundle.putString("image",image)
                    bundle.putBoolean("commentsEnabled",commentsEnabled)
                    webViewNewsFragment.arguments = bundle
                    // A missing "title" extra arrives here as "null" through toString(). For
                    // example, no title gives the generic news heading. The title itself is not
                    // forwarded to the fragment.
                    binding.titleToolbarActivityFragments.text =
                        if (title == "null") "الأخبار" else title
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        webViewNewsFragment,
                        "webViewNewsFragment").commit()
                }

                33 -> {
                    binding.titleToolbarActivityFragments.text = "مشاركاتي"
                    val myPostsFragment = MyPostsFragment()
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        myPostsFragment,
                        "myPostsFragment").commit()
                }

                34 -> {
                    val userPostsFragment = UserPostsFragment()
                    val uid = intent.getStringExtra("uid").toString()
                    val name = intent.getStringExtra("name").toString()
                    val bundle = Bundle()
                    bundle.putString("name",name)
                    bundle.putString("uid",uid)
                    userPostsFragment.arguments = bundle
                    binding.titleToolbarActivityFragments.text = "المشاركات"
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        userPostsFragment,
                        "userPostsFragment").commit()
                }

                35 -> {
                    val followersFragment = FollowersFragment()
                    val uid = intent.getStringExtra("uid").toString()
                    val type = intent.getStringExtra("type").toString()
                    val bundle = Bundle()
                    bundle.putString("type",type)
                    bundle.putString("uid",uid)
                    followersFragment.arguments = bundle
                    // Exactly "following" gives the following heading. Every other value,
                    // including "null", shows the followers heading.
                    binding.titleToolbarActivityFragments.text =
                        if (type == "following") "يتابع" else "المتابعون"
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        followersFragment,
                        "followersFragment").commit()
                }

                36 -> {
                    val profilePictureFragment = ProfilePictureFragment()
                    val profilePicture = intent.getStringExtra("profilePicture").toString()
                    val bundle = Bundle()
                    bundle.putString("profilePicture",profilePicture)
                    profilePictureFragment.arguments = bundle
                    binding.titleToolbarActivityFragments.text = "صورة الملف الشخصي"
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        profilePictureFragment,
                        "profilePictureFragment").commit()
                }

                37 -> {
                    // The photos screen hides the toolbar, so the heading set below is not
                    // visible.
                    binding.titleToolbarActivityFragments.visibility = View.GONE
                    supportActionBar?.hide()
                    val postPhotosFragment = PostPhotosFragment()
                    binding.titleToolbarActivityFragments.text = "الصور"
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        postPhotosFragment,
                        "postPhotosFragment").commit()
                }

                38 -> {
                    binding.titleToolbarActivityFragments.text = "الحسابات المحظورة"
                    val blockedAccounts = BlockedAccounts()
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        blockedAccounts,
                        "blockedAccounts").commit()
                }

                39 ->{
                    binding.titleToolbarActivityFragments.text = "لوحة التحكم"
                    // Cases 39 to 41 and 43 create their fragments inline and pass no arguments.
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        SupervisorFragment(),
                        "supervisorFragment").commit()

                }

                40 ->{
                    binding.titleToolbarActivityFragments.text = "مراجعة المشاركات"
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        ReviewingPostsFragment(),
                        "ReviewingPostsFragment").commit()
                }

                41 ->{
                    binding.titleToolbarActivityFragments.text = "مراجعة البلاغات"
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        CommentsReportsFragment(),
                        "CommentsReportsFragment").commit()
                }

                42 -> {
                    val blockUserFragment = BlockUserFragment()
                    // The target uid is the only argument, using the same "null" convention when
                    // it is missing.
                    val uid = intent.getStringExtra("uid").toString()
                    val bundle = Bundle()
                    bundle.putString("uid",uid)
                    blockUserFragment.arguments = bundle
                    binding.titleToolbarActivityFragments.text = "حظر من نشر تعليقات"
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        blockUserFragment,
                        "BlockUserFragment").commit()
                }

                43 ->{
                    binding.titleToolbarActivityFragments.text = "الحسابات التي قمت بحظرها"
                    if (savedInstanceState == null) fm.beginTransaction().replace(
                        R.id.activity_fragments_container,
                        BlockingListFragment(),
                        "BlockingListFragment").commit()
                }
            }
        }
        // Connectivity is sampled once per creation and stored in isConnect.
        isConnect = Common.isInternetAvailable(this)

        // The string "null" marks the name as not yet loaded. getUserInfo stores the same string
        // when the document has no name field, so such a user is fetched again on the next
        // creation. Nothing is fetched while signed out.
        if (Common.name == "null"){
            if (auth.currentUser != null){
                // The read runs on the IO dispatcher inside lifecycleScope. It is cancelled if the
                // activity is destroyed before it finishes, and Common is then left as it was.
                lifecycleScope.launch(Dispatchers.IO) {
                    getUserInfo()
                }
            }
        }

        // Common.isLoadedBannedList becomes true only after a server-backed read. A cache-only
        // result or a failure means the next creation tries again.
        if (!Common.isLoadedBannedList){
            getBannedList()
        }

    }
    /**
     * This method reads the signed-in user's document and fills Common.bannedMe and
     * Common.bannedThem. If the snapshot came from the server, it marks the lists loaded, copies
     * both array fields and persists them with saveBannedList. If the snapshot came from the local
     * cache, it discards that snapshot and restores the previously saved lists with
     * loadBannedList. With no signed-in user, the !! throws and the outer catch ends the work
     * silently, leaving the flag false.
     */
    private fun getBannedList(){
        lifecycleScope.launch (Dispatchers.IO){
            try {
                val userQuery = db.collection(Common.USERS_COLLECTION)
                    .document(auth.currentUser!!.uid)
                    .get().await()

                // A cache-served snapshot may be stale. In that case the previously persisted
                // lists are used, and the loaded flag stays false so a later creation retries the
                // server.
                if (!userQuery.metadata.isFromCache){
                    Common.isLoadedBannedList = true
                    try {
                        // Each field has its own try. A missing or non-list value leaves that
                        // Common list unchanged without stopping the other field.
                        Common.bannedMe = userQuery["banned_me"] as ArrayList<String>
                    }catch (_:Exception){}
                    try {
                        Common.bannedThem = userQuery["banned_them"] as ArrayList<String>
                    }catch (_:Exception){}

                    // Saving runs even if both casts failed, so it persists whatever Common held
                    // at that point.
                    Common.saveBannedList(applicationContext)
                }else {
                    Common.loadBannedList(applicationContext)
                }
            }catch (_:Exception){}
        }
    }
    /**
     * This method copies five fields of the user's document into Common. A missing field becomes
     * the string "null" through toString(). All reads finish before the first assignment, so a
     * failed fetch logs the message and leaves every Common field untouched. It returns early when
     * no user is signed in, even though the caller also checks.
     */
    private suspend fun getUserInfo(){
        if (auth.currentUser == null)
            return
        try {
            val userQuery =
                db.collection(Common.USERS_COLLECTION).document(auth.currentUser!!.uid).get().await()
            val name = userQuery.get("name").toString()
            val username = userQuery.get("username").toString()
            val token = userQuery.get("token").toString()
            val pictureUrl = userQuery.get("profile_picture").toString()
            val image_path = userQuery.get("image_path").toString()
            Log.d(TAG, "name: $name")
            Common.name = name
            Common.username = username
            Common.token = token
            Common.pictureUrl = pictureUrl
            Common.image_path = image_path
        }catch (e : Exception){
            Log.d(TAG, "Error in getUserInfo: ${e.message}")
        }
    }
    /**
     * Only the Up arrow is handled; it closes the activity. Returning false for other items lets
     * the framework's default handling continue.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == android.R.id.home){
            finish()
            return true
        }
        return false
    }

    /**
     * super may pop a fragment back stack entry or finish the activity. finish() then follows
     * either way, so back always leaves this screen. If super throws, the exception is swallowed
     * and finish is not reached.
     */
    override fun onBackPressed() {
        try {
            super.onBackPressed()
            finish()
        }catch (_:Exception){}
    }
}
