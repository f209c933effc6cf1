/*
 * Binds an ArticleFragment's view fields from its inflated layout and clears them again. The
 * constructor looks up each view by id in the source layout and assigns it to the fragment. unbind
 * sets each of those fields back to null and may run only once.
 */
package com.fenbevex.newsapps.view.article;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.view.outbrain.OutbrainRecyclerView;

public class ArticleFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private ArticleFragment target;

  public ArticleFragment_ViewBinding(ArticleFragment target, View source) {
    this.target = target;

    // butterknife's findRequired lookups throw when an id is missing from the layout or the view
    // has another type. A layout change that drops or retypes one of these views therefore fails
    // here at bind time rather than later.
    target.contentWebView = Utils.findRequiredViewAsType(source, R.id.content_web_view, "field 'contentWebView'", WebView.class);
    target.excerptWebView = Utils.findRequiredViewAsType(source, R.id.excerpt_webview, "field 'excerptWebView'", WebView.class);
    // insiderView, updateDateContainer and mediaCountView are bound as plain View, with no type
    // check.
    target.insiderView = Utils.findRequiredView(source, R.id.insider_layout, "field 'insiderView'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.category_text_view, "field 'categoryTextView'", TextView.class);
    target.updateTextView = Utils.findRequiredViewAsType(source, R.id.updated_text_view, "field 'updateTextView'", TextView.class);
    target.updateDateContainer = Utils.findRequiredView(source, R.id.update_date_category_container, "field 'updateDateContainer'");
    target.authorTextView = Utils.findRequiredViewAsType(source, R.id.author_text_view, "field 'authorTextView'", TextView.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.article_container, "field 'contentContainer'", LinearLayout.class);
    target.copyrightTextView = Utils.findRequiredViewAsType(source, R.id.copyright_text, "field 'copyrightTextView'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.story_scroll, "field 'scrollView'", NewsStoryScrollView.class);
    target.outbrainRecyclerView = Utils.findRequiredViewAsType(source, R.id.outbrainRecyclerView, "field 'outbrainRecyclerView'", OutbrainRecyclerView.class);
    target.mediaCountView = Utils.findRequiredView(source, R.id.media_count_view, "field 'mediaCountView'");
    target.featuredAssetContainer = Utils.findRequiredViewAsType(source, R.id.featured_asset_container, "field 'featuredAssetContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ArticleFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's hold on the views of a layout being torn down. Any
    // field added to the constructor needs a matching line here.
    target.contentWebView = null;
    target.excerptWebView = null;
    target.insiderView = null;
    target.titleTextView = null;
    target.categoryTextView = null;
    target.updateTextView = null;
    target.updateDateContainer = null;
    target.authorTextView = null;
    target.contentContainer = null;
    target.copyrightTextView = null;
    target.scrollView = null;
    target.outbrainRecyclerView = null;
    target.mediaCountView = null;
    target.featuredAssetContainer = null;
  }
}
