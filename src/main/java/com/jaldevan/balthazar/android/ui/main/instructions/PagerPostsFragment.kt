/*
 * Loads the child posts of a category asynchronously and shows them in a ViewPager, one
 * PostPageFragment per post, with a CircleIndicator below. onViewCreated asks the content
 * datasource for the posts of the category stored in the arguments. A callback that holds the
 * fragment weakly then hands the list to displayPosts, which builds the adapter only while the
 * view still exists. ModalPagerPostsFragment puts the same pages in a dialog without a title by
 * hosting a PagerPostsFragment as its child.
 */
package com.jaldevan.balthazar.android.ui.main.instructions

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.datasources.ContentCallback
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory
import com.jaldevan.balthazar.android.core.model.content.Category
import com.jaldevan.balthazar.android.core.model.content.Post
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebView
import com.jaldevan.balthazar.android.ui.core.webview.BalthazarWebViewTemplate
import com.jaldevan.balthazar.android.ui.core.webview.SimpleMustacheData
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment
import me.relex.circleindicator.CircleIndicator

/**
 * Instructions of a category (how the app or a test works): its posts, one page each, swiped
 * through with a page indicator below. ModalPagerPostsFragment shows the same pages in a dialog.
 */
class PagerPostsFragment : AbstractMainFragment<Mvp.IPresenter<*>>() {

    companion object {
        /**
         * Public so that ModalPagerPostsFragment writes its category under the same key this
         * fragment reads.
         */
        const val EXTRA_CATEGORY = "com.jaldevan.balthazar.android.ui.main.instructions.PagerPostsFragment.category"

        fun newInstance(category: Category): PagerPostsFragment {
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_CATEGORY, category)
            val fragment = PagerPostsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Nullable and cleared in onDestroyView, so displayPosts can tell whether a view is still
     * there when the posts arrive.
     */
    private var viewPager: ViewPager? = null
    private var indicator: CircleIndicator? = null

    /**
     * The posts are read straight from the content; no presenter is needed.
     */
    override fun createPresenter(): Mvp.IPresenter<*>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pager_posts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.pager_posts_viewpager)
        indicator = view.findViewById(R.id.pager_posts_indicator)

        val category: Category? = arguments?.getParcelable(EXTRA_CATEGORY)
        if (category != null) {
            // Without a category nothing loads and the pager stays empty. The request is made on
            // every view creation, including after a restore.
            DatasourceFactory.contentDatasource(requireContext()).getCategoryPostChildren(category, PostsCallback(this))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the views makes a late callback stop at the null check in displayPosts instead
        // of touching detached views.
        viewPager = null
        indicator = null
    }

    private fun displayPosts(posts: List<Post>) {
        val pager = viewPager ?: return
        // The child fragment manager ties the pages to this fragment's lifecycle. Each call sets a
        // new adapter in place of any earlier one.
        pager.adapter = PostsPagerAdapter(childFragmentManager, posts)
        // Attached after the adapter is set, so the indicator finds the page count of the new
        // adapter.
        indicator?.setViewPager(pager)
        // A single page needs no indicator.
        indicator?.visibility = if (posts.size > 1) View.VISIBLE else View.GONE
    }

    /**
     * Holds the fragment weakly, so a late result is dropped once the screen is gone.
     */
    private class PostsCallback(fragment: PagerPostsFragment) : ContentCallback<List<Post>> {
        private val fragmentRef = java.lang.ref.WeakReference(fragment)

        override fun onContentRetrieved(content: List<Post>?) {
            // A null result becomes an empty list. That gives zero pages, and the size check in
            // displayPosts then hides the indicator.
            fragmentRef.get()?.displayPosts(content ?: emptyList())
        }
    }

    /**
     * FragmentStatePagerAdapter keeps only the pages near the current one as fragments and saves
     * the state of the rest.
     */
    private class PostsPagerAdapter(fragmentManager: FragmentManager, private val posts: List<Post>)
        : FragmentStatePagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Fragment {
            val post = posts[position]
            // Each page is built from its post's title and content alone, so a page keeps no
            // reference to the Post object.
            return PostPageFragment.newInstance(post.title(), post.content())
        }

        /**
         * Zero posts give an empty pager.
         */
        override fun getCount(): Int = posts.size
    }

    /**
     * One post of the instructions in a web view.
     */
    class PostPageFragment : Fragment() {

        companion object {
            private const val EXTRA_TITLE = "com.jaldevan.balthazar.android.ui.main.instructions.PostPageFragment.title"
            private const val EXTRA_CONTENT = "com.jaldevan.balthazar.android.ui.main.instructions.PostPageFragment.content"

            /**
             * Either value may be null. The page passes whatever it reads straight to
             * SimpleMustacheData.create.
             */
            fun newInstance(title: String?, content: String?): PostPageFragment {
                val bundle = Bundle()
                bundle.putString(EXTRA_TITLE, title)
                bundle.putString(EXTRA_CONTENT, content)
                val fragment = PostPageFragment()
                fragment.arguments = bundle
                return fragment
            }
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.item_pager_post, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val webView = view.findViewById<BalthazarWebView>(R.id.pager_post_webview)
            // Made transparent so the pager's background shows behind the post.
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.loadMustacheTemplate(BalthazarWebViewTemplate.SINGLE_POST,
                    SimpleMustacheData.create(arguments?.getString(EXTRA_TITLE), arguments?.getString(EXTRA_CONTENT)))
        }
    }

    /**
     * The same pages in a dialog, closed by its button.
     */
    class ModalPagerPostsFragment : DialogFragment() {

        companion object {
            fun newInstance(category: Category): ModalPagerPostsFragment {
                val bundle = Bundle()
                // Stored under PagerPostsFragment's key, so the same category can be passed
                // straight on to the child it hosts.
                bundle.putParcelable(PagerPostsFragment.EXTRA_CATEGORY, category)
                val fragment = ModalPagerPostsFragment()
                fragment.arguments = bundle
                return fragment
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val dialog = super.onCreateDialog(savedInstanceState)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            return dialog
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_modal_pager_posts, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // dismissAllowingStateLoss avoids the exception a plain dismiss would throw when the
            // click comes after the host's state was saved.
            view.findViewById<TextView>(R.id.pager_posts_close_button).setOnClickListener { dismissAllowingStateLoss() }
            val category: Category? = arguments?.getParcelable(PagerPostsFragment.EXTRA_CATEGORY)
            // On restore, the child manager brings back the earlier PagerPostsFragment, so the
            // child is added only on first creation.
            if (savedInstanceState == null && category != null) {
                childFragmentManager.beginTransaction()
                        .replace(R.id.pager_posts_container, PagerPostsFragment.newInstance(category))
                        .commit()
            }
        }
    }
}
