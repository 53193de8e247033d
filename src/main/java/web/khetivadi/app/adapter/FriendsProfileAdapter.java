/*
 * Binds a list of HomeClass posts to RecyclerView rows. Each row can show sanitized HTML text in a
 * WebView, up to five images, a single image, a video thumbnail or a document entry, plus the
 * latest comment and share buttons. onBindViewHolder picks the layout from the post type and the
 * item's per-file download flags. Tapping a file that is not downloaded records the flag through
 * PostListHost and runs the inner DownloadFile task, whose onPostExecute rewrites the item with
 * local paths, saves it through DBConstant and rebinds. The share handlers decode downloaded
 * files, re-save them as JPEGs and hand them to another app, and a scroll listener asks
 * OnLoadMoreListener for more posts near the end of the list.
 */
package web.khetivadi.app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

import web.khetivadi.app.CustomView.TouchImageView;
import web.khetivadi.app.FriendsProfileViewHolder;
import web.khetivadi.app.LinkWebviewActivity;
import web.khetivadi.app.Profile.PostListHost;
import web.khetivadi.app.R;
import web.khetivadi.app.comment.CommentActivity;
import web.khetivadi.app.db.DBConstant;
import web.khetivadi.app.interfaces.OnLoadMoreListener;
import web.khetivadi.app.model.HomeClass;
import web.khetivadi.app.util.AppPreference;
import web.khetivadi.app.util.Common;
import web.khetivadi.app.util.ConnectionDetector;
import web.khetivadi.app.video.PlayVideoActivity;

/**
 * The adapter holds the caller's list by reference and changes its items in place (setPostImage,
 * setMultiple_image, setCheckDownload), so the caller sees these updates without a copy. Several
 * fields (IMGS, TEXTVIEWS, RL_MAIN_IMAGEVIEWS, multiple_imageNew, filePath, doc_name, view) are
 * shared by all rows and are overwritten by whichever row was created, bound or clicked last.
 */
public class FriendsProfileAdapter extends RecyclerView.Adapter<FriendsProfileViewHolder> {

    /**
     * Both are rewritten for a document post: doc_name when the row is bound and filePath when the
     * document row is clicked. They hold the name from the last such step, not a per-row value.
     */
    public String filePath = "", doc_name = "";
    /**
     * Built once in the constructor from the store listing prefix and this app's package name. It
     * is appended to almost every share text and is the whole text when a post has nothing else to
     * share.
     */
    String strPlayStoreUrl;
    /**
     * The same list object the caller passed in, so getItemCount and every lookup by position
     * follow the caller's list as it grows through load-more.
     */
    ArrayList<HomeClass> homeClassesArrayList = new ArrayList<HomeClass>();
    /**
     * Scratch copies of the bound post's image and size lists. They are rebuilt only when the
     * source list is non-empty, so between binds they still hold the last multi-image post's
     * values.
     */
    ArrayList<String> multiple_imageNew = new ArrayList<>();
    ArrayList<String> multiple_filesizeNew = new ArrayList<>();
    Context context;
    ConnectionDetector mConnectionDetector;
    LayoutInflater inflater;
    /**
     * The row view inflated most recently by newViewHolder. The document click handler uses it
     * only as a source of a Context for startActivity.
     */
    View view;
    Typeface tfShruti, tfShrutiBold;
    Activity activity;
    PostListHost host;
    /**
     * Screen size in pixels, refreshed on every onCreateViewHolder. The width becomes the height
     * of the multi-image box, so that box is square.
     */
    int width, height;
    /**
     * Five slots for the five photo frames of a row (image, size label, container).
     * onBindViewHolder rebuilds them from the row being bound before it indexes them by image
     * number.
     */
    ImageView[] IMGS;
    TextView[] TEXTVIEWS;
    RelativeLayout[] RL_MAIN_IMAGEVIEWS;
    RecyclerView recyclerViewNew;

    /**
     * Filled on each scroll event from the LinearLayoutManager and compared against
     * visibleThreshold to decide when to ask for more posts.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Set to true right after a load-more request and cleared only by setLoaded, so each request
     * fires at most once until the caller signals that the new page has arrived.
     */
    private boolean isLoading;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 1;
    /**
     * Set through setOnLoadMoreListener. While it is null, scrolling to the end still sets
     * isLoading without calling anything.
     */
    private OnLoadMoreListener mOnLoadMoreListener;

    /**
     * The context is cast to Activity, so it must be an Activity or construction throws
     * ClassCastException. The RecyclerView's layout manager must be a LinearLayoutManager once
     * scrolling starts, because the scroll listener registered here casts it on every scroll
     * event.
     */
    public FriendsProfileAdapter(RecyclerView recyclerView, Context context, ArrayList<HomeClass> homeClassesArrayList, PostListHost host) {
        this.context = context;
        this.activity = (Activity) context;
        this.host = host;
        this.homeClassesArrayList = homeClassesArrayList;
        inflater = LayoutInflater.from(this.context);
        mConnectionDetector = new ConnectionDetector(context);
        this.recyclerViewNew = recyclerView;
        // Registering the load-more listener here ties it to construction: creating a second
        // adapter for the same RecyclerView adds a second listener.
        addLoadMoreScrollListener(recyclerViewNew);
        // Example: with package name a.b, the text becomes the listing prefix followed by a.b.
        // Share texts later add it after a line break.
        strPlayStoreUrl = "http://play.google.com/store/apps/details?id=" + context.getPackageName();

        try {
            // If either font asset is missing, the exception is printed and the field stays null,
            // so later setTypeface calls receive null.
            tfShruti = Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");
            tfShrutiBold = Typeface.createFromAsset(context.getAssets(), "fonts/shrutib.ttf");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks PackageManager for the application record. NameNotFoundException means the package is
     * not present and yields false. No other outcome is caught. The flags value 0 requests no
     * extra data.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Inflates one row; CityPostAdapter's rows also show the poster.
     */
    FriendsProfileViewHolder newViewHolder(ViewGroup parent) {
        // Inflating with the parent but attachToRoot false gives the row layout params from the
        // RecyclerView while leaving the adding of the view to RecyclerView itself. The result is
        // also stored in the shared view field.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_profile_adapter, parent, false);
        return new FriendsProfileViewHolder(view);
    }

    @Override
    public FriendsProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Builds a fresh holder and sets up its WebView and comment icon once. This setup is kept
        // because onBindViewHolder marks holders as not recyclable, so each holder is bound in
        // place rather than reused for another post.
        FriendsProfileViewHolder holder = newViewHolder(parent);

        // The arrays are created already holding the holder's views, and the following index
        // assignments store the same views again. Their contents match this new holder until
        // onBindViewHolder replaces them.
        IMGS = new ImageView[]{holder.img_post_photo1, holder.img_post_photo2, holder.img_post_photo3, holder.img_post_photo4, holder.img_post_photo5};
        TEXTVIEWS = new TextView[]{holder.tv_download_button_post_photo1, holder.tv_download_button_post_photo2, holder.tv_download_button_post_photo3, holder.tv_download_button_post_photo4, holder.tv_download_button_post_photo5};
        RL_MAIN_IMAGEVIEWS = new RelativeLayout[]{holder.rl_post_photo1, holder.rl_post_photo2, holder.rl_post_photo3, holder.rl_post_photo4, holder.rl_post_photo5};
        IMGS[0] = holder.img_post_photo1;
        IMGS[1] = holder.img_post_photo2;
        IMGS[2] = holder.img_post_photo3;
        IMGS[3] = holder.img_post_photo4;
        IMGS[4] = holder.img_post_photo5;
        TEXTVIEWS[0] = holder.tv_download_button_post_photo1;
        TEXTVIEWS[1] = holder.tv_download_button_post_photo2;
        TEXTVIEWS[2] = holder.tv_download_button_post_photo3;
        TEXTVIEWS[3] = holder.tv_download_button_post_photo4;
        TEXTVIEWS[4] = holder.tv_download_button_post_photo5;
        RL_MAIN_IMAGEVIEWS[0] = holder.rl_post_photo1;
        RL_MAIN_IMAGEVIEWS[1] = holder.rl_post_photo2;
        RL_MAIN_IMAGEVIEWS[2] = holder.rl_post_photo3;
        RL_MAIN_IMAGEVIEWS[3] = holder.rl_post_photo4;
        RL_MAIN_IMAGEVIEWS[4] = holder.rl_post_photo5;

        // JavaScript and DOM storage are switched on so that post HTML relying on scripts or local
        // storage can run. Zoom is switched off so the text block cannot be pinch-zoomed inside
        // the list.
        WebSettings settings = holder.myWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        holder.myWebview.setWebChromeClient(new WebChromeClient());

        // ON_DEMAND means embedded plugin content is shown as a placeholder until tapped, rather
        // than started on load.
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Tints the comment icon with the app_color resource. getColor(int) is the older Resources
        // call that ignores the theme.
        holder.ivComment.setColorFilter(context.getResources().getColor(R.color.app_color));

        // Common.getDeviceScreenHeightWidth supplies the metrics. Width is later used as the
        // multi-image box height, so a 1080-pixel-wide screen gives a 1080-pixel-tall box.
        DisplayMetrics displayMetrics = Common.getDeviceScreenHeightWidth(context);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        return holder;
    }

    @Override
    public void onBindViewHolder(final FriendsProfileViewHolder mViewHolder, final int position) {

        // The bind code sets visibility only on the views a given branch touches. Keeping the
        // holder out of the recycle pool stops a view left visible by one post from showing up on
        // another post's row.
        mViewHolder.setIsRecyclable(false);
        // Every field is copied into a final local so the click listeners below keep the values as
        // they were at bind time. After DownloadFile updates the item and calls
        // notifyDataSetChanged, the row is bound again and the listeners see the new local paths.
        final HomeClass currentListData = homeClassesArrayList.get(position);

        final String mTitle = currentListData.getText();
        final String mUploadedPhoto = currentListData.getPostImage();
        final String fname = currentListData.getFname();
        final String lname = currentListData.getLname();
        final String profile_image = currentListData.getProfile_image();
        final String created_at = currentListData.getCreated_at();
        final String updatedAt = currentListData.getUpdated_at();
        final String dataType = currentListData.getType();
        final String video_thumbnail = currentListData.getVideoThumbail();
        final String CommentText = currentListData.getComment();
        final String commenter_fName = currentListData.getCommenter_fname();
        final String commenter_lName = currentListData.getCommenter_lname();
        final String commenter_Profile_image = currentListData.getCommenter_profile_image();
        final String comment_id = currentListData.getCom_id();
        final String postId = currentListData.getId();
        final String UserId = currentListData.getUserId();
        final String active = currentListData.getActive();
        final String comment_count = currentListData.getCom_count();
        final int pos = position;
        final String comment_updated_date = currentListData.getComment_updated_date();
        // One flag per file of the post, "0" for not downloaded and "1" for downloaded.
        // Single-file posts use index 0 and multi-image posts use one index per image. The list
        // must not be null for posts of type 1 or 2.
        ArrayList<String> check_download = currentListData.getCheckDownload();
        final String categoryId = currentListData.getCategoryId();
        final String fileSize = currentListData.getFileSize();
        final String PhotoVideoFile = currentListData.getPhotoVideoFileUrl();
        final ArrayList<String> multiple_image = currentListData.getMultiple_image();
        final ArrayList<String> multiple_filesize = currentListData.getMultiple_filesize();

        // A post with text shows the WebView and first hides every media view. The type branches
        // below run afterwards and may show media views again, so a post with both text and images
        // displays both.
        if (mTitle != null && !mTitle.equals("")) {
            mViewHolder.img_post_photo.setVisibility(View.GONE);
            mViewHolder.img_post_photo1.setVisibility(View.GONE);
            mViewHolder.img_post_photo2.setVisibility(View.GONE);
            mViewHolder.img_post_photo3.setVisibility(View.GONE);
            mViewHolder.img_post_photo4.setVisibility(View.GONE);
            mViewHolder.img_post_photo5.setVisibility(View.GONE);
            mViewHolder.iv_play_button.setVisibility(View.GONE);
            mViewHolder.ll_doc_layout.setVisibility(View.GONE);
            mViewHolder.myWebview.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.myWebview.setVisibility(View.GONE);
        }

        // The type string selects the media layout: "1" images, "2" video, "3" document. A null or
        // empty type, or any other value, leaves only the text, time and comment parts bound.
        if (dataType != null && !dataType.equals("")) {

            if (dataType.equals("1")) {

                // A non-empty multi-image list takes priority over the single postImage field for
                // type "1" posts.
                if (multiple_image != null && multiple_image.size() > 0) {

                    mViewHolder.iv_play_button.setVisibility(View.GONE);
                    mViewHolder.ll_doc_layout.setVisibility(View.GONE);
                    mViewHolder.img_post_photo.setVisibility(View.GONE);
                    try {
                        // Sets the image box height to the screen width so the box is square. A
                        // missing layout param is caught and printed, leaving the layout's own
                        // height.
                        ViewGroup.LayoutParams params = mViewHolder.ll_img_main.getLayoutParams();
                        params.height = width;
                        mViewHolder.ll_img_main.setLayoutParams(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This repeats the outer size check. The copy goes into adapter-wide lists
                    // that are read only inside the loop below.
                    if (multiple_image != null && multiple_image.size() > 0) {
                        multiple_imageNew = new ArrayList<>();
                        for (int i = 0; i < multiple_image.size(); i++) {
                            multiple_imageNew.add(multiple_image.get(i));
                        }
                    }
                    if (multiple_filesize != null && multiple_filesize.size() > 0) {
                        multiple_filesizeNew = new ArrayList<>();
                        for (int i = 0; i < multiple_filesize.size(); i++) {
                            multiple_filesizeNew.add(multiple_filesize.get(i));
                        }
                    }


                    // With exactly one image the lower strip of image frames is hidden. For two or
                    // more images its visibility is left as the layout set it.
                    if (multiple_imageNew.size() == 1) {
                        mViewHolder.ll_home_Adapter_images_view_below.setVisibility(View.GONE);
                    }
                    // The bound row's own views: the arrays filled in onCreateViewHolder hold the
                    // holder created last.
                    IMGS = new ImageView[]{mViewHolder.img_post_photo1, mViewHolder.img_post_photo2, mViewHolder.img_post_photo3, mViewHolder.img_post_photo4, mViewHolder.img_post_photo5};
                    TEXTVIEWS = new TextView[]{mViewHolder.tv_download_button_post_photo1, mViewHolder.tv_download_button_post_photo2, mViewHolder.tv_download_button_post_photo3, mViewHolder.tv_download_button_post_photo4, mViewHolder.tv_download_button_post_photo5};
                    RL_MAIN_IMAGEVIEWS = new RelativeLayout[]{mViewHolder.rl_post_photo1, mViewHolder.rl_post_photo2, mViewHolder.rl_post_photo3, mViewHolder.rl_post_photo4, mViewHolder.rl_post_photo5};

                    // There are only five frames, so a post must carry at most five images.
                    // check_download and the size list need an entry for every image index the
                    // loop reaches.
                    for (int i = 0; i < multiple_imageNew.size(); i++) {

                        // Not downloaded: the frame shows a blurred remote preview with the file
                        // size, and tapping it starts a download. Downloaded: the frame shows the
                        // local file, and tapping it opens the zoomable dialog.
                        if (check_download.get(i).equals("0")) {

                            mViewHolder.iv_play_button.setVisibility(View.GONE);
                            RL_MAIN_IMAGEVIEWS[i].setVisibility(View.VISIBLE);
                            IMGS[i].setVisibility(View.VISIBLE);
                            TEXTVIEWS[i].setVisibility(View.VISIBLE);

                            // The size string must parse as a long, or parseLong throws. An empty
                            // string skips the label, leaving whatever text the layout gave it.
                            if (multiple_filesizeNew.get(i).toString() != null && !multiple_filesizeNew.get(i).toString().equals("")) {
                                String filesize = Common.formatFileSize(Long.parseLong(multiple_filesizeNew.get(i).toString()));
                                TEXTVIEWS[i].setText(filesize);
                            }

                            // The entry is still a remote URL here, loaded through the blur path
                            // (see setPicassoURLBlur) so the full image is seen only after
                            // downloading.
                            setPicassoURLBlur(multiple_imageNew.get(i).toString(), IMGS[i], "blurImage");

                            // The tag stores the adapter position. displayPostPicDialog reads it
                            // back to find the item, so the tag must be set before any click can
                            // happen.
                            IMGS[i].setTag(position);
                            // Copied into a final local so each anonymous listener captures its
                            // own image number rather than the loop variable.
                            final int imageIndex = i;
                            IMGS[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mConnectionDetector.isConnectingToInternet()) {
                                        // The host is told that this image is being marked as
                                        // downloaded before the task starts. DownloadFile later
                                        // rebuilds the flags itself from the files found on disk.
                                        host.setCheckDownloadPosition(position, "1", imageIndex);
                                        // For multi-image posts the first argument is the image
                                        // index as a string, for example "2". doInBackground
                                        // parses it and looks up the URL in the item's current
                                        // list. The second argument is the video thumbnail URL, or
                                        // empty.
                                        new DownloadFile(postId, UserId, fname, lname, profile_image, mTitle, mUploadedPhoto, dataType, video_thumbnail, active, created_at, updatedAt, commenter_fName, commenter_lName, commenter_Profile_image, CommentText, comment_id, comment_count, comment_updated_date, categoryId, fileSize, position, mViewHolder, multiple_image).execute(String.valueOf(imageIndex), video_thumbnail);
                                    } else {
                                        Common.displayCustomToast(activity, context.getResources().getString(R.string.please_check_internet), "short");
                                    }
                                }
                            });
                        } else {

                            mViewHolder.iv_download_button.setVisibility(View.GONE);
                            mViewHolder.iv_play_button.setVisibility(View.GONE);
                            // A downloaded entry holds a local file path, so it is wrapped as a
                            // file URI for Picasso. For example, a path ending in /img/p1.jpg
                            // becomes a file: URI of the same path.
                            final Uri uri = Uri.fromFile(new File(multiple_imageNew.get(i).toString()));
                            TEXTVIEWS[i].setVisibility(View.GONE);
                            RL_MAIN_IMAGEVIEWS[i].setVisibility(View.VISIBLE);
                            IMGS[i].setVisibility(View.VISIBLE);
                            setPicassoURI(String.valueOf(uri), IMGS[i]);
                            IMGS[i].setTag(position);
                            final int imageIndex = i;
                            IMGS[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes the image number as a string. displayPostPicDialog
                                    // turns it back into an index into getMultiple_image.
                                    displayPostPicDialog(v, context, String.valueOf(imageIndex));
                                }
                            });
                        }
                    }

                } else if (mUploadedPhoto != null && !mUploadedPhoto.equals("")) {

                    // Single-image post: the one main image view is shown and flag index 0 decides
                    // between preview and local file.
                    mViewHolder.iv_play_button.setVisibility(View.GONE);
                    mViewHolder.ll_doc_layout.setVisibility(View.GONE);
                    mViewHolder.img_post_photo.setVisibility(View.VISIBLE);
                    if (check_download.get(0).equals("0")) {
                        mViewHolder.iv_download_button.setVisibility(View.VISIBLE);

                        if (fileSize != null && !fileSize.equals("")) {
                            String size = Common.formatFileSize(Long.parseLong(fileSize));
                            mViewHolder.iv_download_button.setText(size);
                        }

                        // Shows a blurred preview of the remote image. The click below starts a
                        // download with the URL itself as the first argument, because the
                        // multi-image list is empty for this post.
                        setPicassoURLBlur(mUploadedPhoto, mViewHolder.img_post_photo, "blurImage");
                        mViewHolder.img_post_photo.setTag(position);

                        mViewHolder.img_post_photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mConnectionDetector.isConnectingToInternet()) {
                                    host.setCheckDownloadPosition(position, "1", 0);
                                    new DownloadFile(postId, UserId, fname, lname, profile_image, mTitle, mUploadedPhoto, dataType, video_thumbnail, active, created_at, updatedAt, commenter_fName, commenter_lName, commenter_Profile_image, CommentText, comment_id, comment_count, comment_updated_date, categoryId, fileSize, position, mViewHolder, multiple_image).execute(mUploadedPhoto, video_thumbnail);
                                } else {
                                    Common.displayCustomToast(activity, context.getResources().getString(R.string.please_check_internet), "short");
                                }
                            }
                        });

                    } else {
                        mViewHolder.iv_download_button.setVisibility(View.GONE);
                        mViewHolder.iv_play_button.setVisibility(View.GONE);
                        // After download postImage holds a local path, so it is loaded through a
                        // file URI without blur.
                        Uri uri = Uri.fromFile(new File(mUploadedPhoto));
                        setPicassoURI(String.valueOf(uri), mViewHolder.img_post_photo);

                        mViewHolder.img_post_photo.setTag(position);
                        mViewHolder.img_post_photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The empty image number makes displayPostPicDialog read postImage
                                // instead of the multi-image list.
                                displayPostPicDialog(v, context, "");
                            }
                        });
                    }
                }

            } else if (dataType.equals("2")) {

                // Video post: the main image view shows the thumbnail and the play button starts
                // PlayVideoActivity. Download state again comes from flag index 0.
                mViewHolder.ll_doc_layout.setVisibility(View.GONE);
                mViewHolder.iv_play_button.setVisibility(View.VISIBLE);
                mViewHolder.img_post_photo.setVisibility(View.VISIBLE);

                if (check_download.get(0).equals("0")) {

                    mViewHolder.iv_download_button.setVisibility(View.VISIBLE);
                    // The raw size string is shown first and is replaced by the formatted size
                    // when it is non-empty. A null fileSize passes null to setText.
                    mViewHolder.iv_download_button.setText(fileSize);
                    if (fileSize != null && !fileSize.equals("")) {
                        String size = Common.formatFileSize(Long.parseLong(fileSize));
                        mViewHolder.iv_download_button.setText(size);
                    }

                    // The play button is hidden until the video is downloaded. The downloaded
                    // branch below shows it again.
                    mViewHolder.iv_play_button.setVisibility(View.GONE);

                    // A missing thumbnail gives a black box 250 dp tall, converted to pixels by
                    // Common.convertDpToPixel, so the row keeps a height. A null thumbnail matches
                    // neither condition and leaves the view unchanged.
                    if (video_thumbnail != null && !video_thumbnail.equals("")) {
                        setPicassoURLBlur(video_thumbnail, mViewHolder.img_post_photo, "blurImage");
                    } else if (video_thumbnail != null && video_thumbnail.equals("")) {

                        mViewHolder.img_post_photo.setBackgroundResource(R.color.black);
                        int imgheight = Common.convertDpToPixel(250, context);
                        mViewHolder.img_post_photo.getLayoutParams().height = imgheight;
                        mViewHolder.img_post_photo.requestLayout();
                    }
                    mViewHolder.img_post_photo.setTag(position);

                    mViewHolder.img_post_photo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mConnectionDetector.isConnectingToInternet()) {
                                host.setCheckDownloadPosition(position, "1", 0);
                                // Both the video URL and the thumbnail URL are passed.
                                // doInBackground saves the video and, when the second argument is
                                // non-empty, the thumbnail to the same app image folder.
                                new DownloadFile(postId, UserId, fname, lname, profile_image, mTitle, mUploadedPhoto, dataType, video_thumbnail, active, created_at, updatedAt, commenter_fName, commenter_lName, commenter_Profile_image, CommentText, comment_id, comment_count, comment_updated_date, categoryId, fileSize, position, mViewHolder, multiple_image).execute(mUploadedPhoto, video_thumbnail);

                            } else {
                                Toast.makeText(context, context.getString(R.string.please_check_internet), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                } else {
                    mViewHolder.iv_download_button.setVisibility(View.GONE);
                    mViewHolder.iv_play_button.setVisibility(View.VISIBLE);
                    // Once downloaded, video_thumbnail holds a local path, so the thumbnail is
                    // loaded through a file URI.
                    Uri uri = Uri.fromFile(new File(video_thumbnail));

                    if (video_thumbnail != null && !video_thumbnail.equals("")) {
                        setPicassoURI(String.valueOf(uri), mViewHolder.img_post_photo);
                    } else if (video_thumbnail != null && video_thumbnail.equals("")) {
                        mViewHolder.img_post_photo.setBackgroundResource(R.color.black);
                        int imgheight = Common.convertDpToPixel(250, context);
                        mViewHolder.img_post_photo.getLayoutParams().height = imgheight;
                        mViewHolder.img_post_photo.requestLayout();
                    }
                }

                // The play button always opens PlayVideoActivity with mUploadedPhoto, which is the
                // remote URL before download and the local path after the row is bound again.
                mViewHolder.iv_play_button.setTag(position);
                mViewHolder.iv_play_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PlayVideoActivity.class);
                        intent.putExtra("videoURL", mUploadedPhoto);
                        intent.putExtra("videoThumbnail", video_thumbnail);
                        context.startActivity(intent);
                    }
                });

            } else if (dataType.equals("3")) {

                // Document post: the media image is hidden, and the document row shows a type icon
                // and the file name.
                mViewHolder.iv_play_button.setVisibility(View.GONE);
                mViewHolder.img_post_photo.setVisibility(View.GONE);
                mViewHolder.ll_doc_layout.setVisibility(View.VISIBLE);

                // Reset before each document bind, so a post without a file shows an empty name
                // instead of the previous row's name.
                doc_name = "";

                //set document image
                if (mUploadedPhoto != null && !mUploadedPhoto.equals("")) {
                    // Only the listed spellings match. For example "Pdf" or "odt" sets no icon,
                    // and the view keeps the image it had from the layout.
                    String extension = Common.getFileExt(mUploadedPhoto);
                    if (extension.equals("pdf") || extension.equals("PDF")) {
                        mViewHolder.iv_doc.setImageResource(R.mipmap.ic_pdf_small);
                    } else if (extension.equals("txt") || extension.equals("TXT")) {
                        mViewHolder.iv_doc.setImageResource(R.mipmap.ic_txt_small);
                    } else if (extension.equals("docx") || extension.equals("doc") || extension.equals("DOC") || extension.equals("ODT")) {
                        mViewHolder.iv_doc.setImageResource(R.mipmap.ic_doc_small);
                    } else if (extension.equals("xls") || extension.equals("XLS") || extension.equals("XLSX") || extension.equals("xlsx")) {
                        mViewHolder.iv_doc.setImageResource(R.mipmap.ic_xls_small);
                    } else if (extension.equals("PPT") || extension.equals("PPS") || extension.equals("PPTX") || extension.equals("pptx") || extension.equals("ppt")) {
                        mViewHolder.iv_doc.setImageResource(R.mipmap.ic_ppt_small);
                    }
                }

                // The signed-in user's id from preferences. For the user's own post the stored
                // value is treated as a local URI, otherwise as a web URL, when deriving the file
                // name.
                String login_id = AppPreference.getStringPref(context, "prefUserId", "userid");

                //set document name
                if (mUploadedPhoto != null && !mUploadedPhoto.equals("")) {
                    try {
                        if (login_id.equals(UserId)) {
                            doc_name = Common.getFileNameFromUri(Uri.parse(mUploadedPhoto));
                        } else {
                            // A value that is not a valid URL throws MalformedURLException, which
                            // is printed, and doc_name stays empty.
                            doc_name = Common.getFileNameFromUrl(new URL(mUploadedPhoto));
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
                mViewHolder.txt_doc_name.setText(doc_name);

                mViewHolder.ll_doc_layout.setTag(position);
                mViewHolder.ll_doc_layout.setOnClickListener(new View.OnClickListener() {
                    // The annotation is a lint marker and does not itself restrict the API levels
                    // on which the click runs.
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onClick(View v) {
                        if (mUploadedPhoto != null && !mUploadedPhoto.equals("")) {
                            // Recomputed on every click from mUploadedPhoto with the same own-post
                            // rule as the displayed name. It stays empty if URL parsing fails.
                            filePath = "";
                            try {
                                if (login_id.equals(UserId)) {
                                    filePath = Common.getFileNameFromUri(Uri.parse(mUploadedPhoto));
                                } else {
                                    filePath = Common.getFileNameFromUrl(new URL(mUploadedPhoto));
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }

                            File fileExternal, fileExternalOut;
                            // Own posts are looked up in the app image folder, where both paths
                            // are the same. Other posts are looked up first in the public
                            // Downloads folder and then at the root of external storage.
                            if (login_id.equals(UserId)) {
                                fileExternal = new File(Common.getAppDirImage() + "/" + filePath);
                                fileExternalOut = new File(Common.getAppDirImage() + "/" + filePath);
                            } else {
                                File extStore = Environment.getExternalStorageDirectory();
                                File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                                fileExternal = new File(downloadsDir.getAbsolutePath() + "/" + filePath);
                                fileExternalOut = new File(extStore.getAbsolutePath() + "/" + filePath);
                            }

                            Log.d("ExternalPath :", "" + fileExternal);
                            Log.d("ExternalPathOut :", "" + fileExternalOut);

                            // The first existing location wins. If neither exists, the remote URL
                            // is opened in a viewer as the last resort.
                            if (fileExternal.exists()) {
                                Log.d("External Storage", "File is Existed");
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.fromFile(fileExternal));
                                // NO_HISTORY keeps the viewer activity out of the back stack once
                                // the user leaves it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                                try {
                                    // The context comes from the shared view field.
                                    // ActivityNotFoundException, raised when no app handles the
                                    // file, is turned into a toast.
                                    view.getContext().startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Common.displayCustomToast(activity, context.getResources().getString(R.string.cannt_find_documet_viewer_app), "short");
                                }
                            } else if (fileExternalOut.exists()) {
                                Log.d("Internal Storage", "File is Existed");
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.fromFile(fileExternalOut));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                                try {
                                    view.getContext().startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Common.displayCustomToast(activity, context.getResources().getString(R.string.cannt_find_documet_viewer_app), "short");
                                }
                            } else {
                                Log.d("File", "File is Download");
                                // No local copy exists, so the original URI string is handed to
                                // whatever app claims it, usually a browser or downloader.
                                Intent intentOpenDoc = new Intent(Intent.ACTION_VIEW, Uri.parse(mUploadedPhoto));

                                try {
                                    view.getContext().startActivity(intentOpenDoc);
                                } catch (ActivityNotFoundException e) {
                                    Common.displayCustomToast(activity, context.getResources().getString(R.string.cannt_find_documet_viewer_app), "short");
                                }
                            }
                        }
                    }
                });
            }
        }

        //Post Time
        String date = Common.changeDateFormat(created_at, "yyyy-MM-dd H:mm:ss", "dd-MM-yyyy hh:mm aa");

        // Common.changeDateFormat first rewrites created_at from a 24-hour pattern to a 12-hour
        // day-first pattern. That result is parsed here, so both patterns must stay in step. A
        // null or unparsable value is caught and leaves tv_postTime unchanged.
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            Date past = format.parse(date);
            long now = System.currentTimeMillis();
            // Produces text relative to now at one-second granularity. For example a post three
            // minutes old reads "3 minutes ago" in English. FORMAT_ABBREV_MONTH shortens the month
            // name when a date is shown instead.
            CharSequence relativeTimeStr = DateUtils.getRelativeTimeSpanString(past.getTime(), now, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_MONTH);
            mViewHolder.tv_postTime.setText(relativeTimeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // comment_count must not be null, or equals throws here. Only the exact string "0" counts
        // as no comments.
        if (comment_count.equals("0")) {

            mViewHolder.txt_comment.setText(context.getResources().getString(R.string.no_comment_found));
            mViewHolder.ll_last_comment.setVisibility(View.GONE);
            // With no comments both the last-comment block and the no-comment block are hidden, so
            // only the count text shows.
            mViewHolder.ll_no_comment.setVisibility(View.GONE);
            mViewHolder.tv_be_first_to_comment.setTypeface(tfShruti);
            mViewHolder.txt_comment.setTypeface(tfShruti);
        } else {
            // For example a count of "3" shows "3" followed by the comments string resource.
            mViewHolder.txt_comment.setText(comment_count + " " + context.getResources().getString(R.string.comments));
            mViewHolder.ll_last_comment.setVisibility(View.VISIBLE);
            mViewHolder.ll_no_comment.setVisibility(View.GONE);

            mViewHolder.tv_commenterName.setText(commenter_fName + " " + commenter_lName);
            mViewHolder.txt_Lastcomment.setText(CommentText);
            mViewHolder.tv_commenterName.setTypeface(tfShrutiBold);
            mViewHolder.txt_Lastcomment.setTypeface(tfShruti);
            mViewHolder.txt_comment.setTypeface(tfShruti);

            // The last comment's time goes through the same reformat, parse and relative-span
            // pipeline as the post time.
            String com_date = Common.changeDateFormat(comment_updated_date, "yyyy-MM-dd H:mm:ss", "dd-MM-yyyy hh:mm aa");
            try {
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                Date past = format.parse(com_date);
                long now = System.currentTimeMillis();

                CharSequence relativeTimeStr = DateUtils.getRelativeTimeSpanString(past.getTime(), now, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_MONTH);
                mViewHolder.tv_CommentTime.setText(relativeTimeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Commenter Profile Pic
            if (commenter_Profile_image != null && !commenter_Profile_image.equals("")) {
                // The empty flag sends the commenter image down the unblurred path, which tries
                // Picasso's cache before the network.
                setPicassoURLBlur(commenter_Profile_image, mViewHolder.iv_commenter_profile_image, "");
            }
        }


        String text = mTitle;
        String pageContent = "<html>\n" + "<head>\n" + "<style type=\"text/css\">\n" + "@font-face {\n" + "    font-family: MyFont;\n" + "    src: url(\"file:///android_asset/fonts/shruti.ttf\")\n" + "}\n" + "body {\n" + "    font-family: MyFont;\n" + "    font-size: medium;\n" + "    text-align: justify;\n" + "}\n" + "</style>\n" + "</head>\n" + "<body>";
        String pageEnd = "</body>\n" + "</html>";
        String myHtmlString = pageContent + text + pageEnd;

        mViewHolder.myWebview.setPadding(0, 0, 0, 0);
        // Jsoup's relaxed whitelist strips tags and attributes outside its list, including script
        // elements, before the HTML reaches the WebView. A null title passes null as the data.
        String postHtml = mTitle != null ? Jsoup.clean(mTitle, Whitelist.relaxed()) : null;
        // An empty base URL means relative links in the post have no base to resolve against.
        mViewHolder.myWebview.loadDataWithBaseURL("", postHtml, "text/html", "UTF-8", "");
        // Replaces the client on every bind so that link taps are handled with this row's context.
        mViewHolder.myWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true tells the WebView not to load the URL itself. The PDF branch
                // returns false, which lets the WebView also proceed after an external viewer is
                // started.
                boolean isRedirected = true;

                // Common.getMimeType is called twice with the same URL. A null result means an
                // unknown type and opens LinkWebviewActivity like any non-PDF link.
                if (Common.getMimeType(url) != null) {
                    if (Common.getMimeType(url).equals("application/pdf")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            view.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Common.displayCustomToast(activity, context.getResources().getString(R.string.cannt_find_pdf_viewer_app), "short");
                        }
                        isRedirected = false;
                    } else {
                        Intent intent = new Intent(context, LinkWebviewActivity.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LinkWebviewActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }

                return isRedirected;
            }
        });

        //Comment Layout Click
        mViewHolder.ll_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Walks up and across the row's view tree by fixed child indexes to reach the
                    // comment views. Reordering children in friends_profile_adapter breaks these
                    // casts, and the catch then leaves the click doing nothing.
                    LinearLayout linearLayoutParentBase = (LinearLayout) v.getParent();
                    RelativeLayout linearLayoutParent = (RelativeLayout) linearLayoutParentBase.getParent();
                    RelativeLayout rl_comment_display = (RelativeLayout) linearLayoutParent.getChildAt(3);
                    LinearLayout ll_last_comment = (LinearLayout) rl_comment_display.getChildAt(0);
                    CircleImageView iv_commenter_profile_image = (CircleImageView) ll_last_comment.getChildAt(0);
                    LinearLayout ll_layoutCommaent = (LinearLayout) ll_last_comment.getChildAt(1);
                    LinearLayout ll_commenter_nameTime = (LinearLayout) ll_layoutCommaent.getChildAt(0);
                    TextView tv_commenterName = (TextView) ll_commenter_nameTime.getChildAt(0);
                    TextView txt_comment_time = (TextView) ll_commenter_nameTime.getChildAt(1);
                    TextView txt_Lastcomment = (TextView) ll_layoutCommaent.getChildAt(1);
                    LinearLayout ll_no_comment = (LinearLayout) rl_comment_display.getChildAt(1);
                    TextView tv_be_first_to_comment = (TextView) ll_no_comment.getChildAt(1);
                    LinearLayout linearLayout = (LinearLayout) v;
                    TextView textViewComment = (TextView) linearLayout.getChildAt(1);
                    // Hands the row's comment views to the host, which can update them when
                    // CommentActivity returns, without the adapter having to rebind the row.
                    host.lastItemClick(textViewComment, tv_be_first_to_comment, iv_commenter_profile_image, ll_last_comment, tv_commenterName, txt_Lastcomment, txt_comment_time, ll_no_comment);
                    int childCount = linearLayout.getChildCount();

                    Intent i = new Intent(context, CommentActivity.class);
                    i.putExtra("post_id", postId);
                    i.putExtra("position", position);
                    // Started through the host so that the host's onActivityResult receives
                    // request code 2000 with the post id and position.
                    host.startActivityForResult(i, 2000);

                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        });

        //Click on LastItems Comment Layout
        mViewHolder.ll_last_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same idea as the comment-count click, starting from the last-comment block.
                    // No no-comment views are located here, so null is passed for them.
                    RelativeLayout linearLayoutParentBase = (RelativeLayout) v.getParent();
                    RelativeLayout linearLayoutParent = (RelativeLayout) linearLayoutParentBase.getParent();
                    LinearLayout ll_sharing = (LinearLayout) linearLayoutParent.getChildAt(2);
                    LinearLayout ll_comment = (LinearLayout) ll_sharing.getChildAt(0);
                    TextView txt_commentCount = (TextView) ll_comment.getChildAt(1);

                    LinearLayout ll_last_comment = (LinearLayout) v;
                    CircleImageView iv_commenter_profile_image = (CircleImageView) ll_last_comment.getChildAt(0);
                    LinearLayout ll_layoutComment = (LinearLayout) ll_last_comment.getChildAt(1);
                    LinearLayout ll_commenter_nameTime = (LinearLayout) ll_layoutComment.getChildAt(0);
                    TextView tv_commenterName = (TextView) ll_commenter_nameTime.getChildAt(0);

                    TextView txt_comment_time = (TextView) ll_commenter_nameTime.getChildAt(1);
                    TextView txt_Lastcomment = (TextView) ll_layoutComment.getChildAt(1);
                    LinearLayout ll_no_comment = null;
                    TextView tv_be_first_to_comment = null;
                    // The count text view found through the sharing row takes the place of the
                    // comment-count view used by the other click handler.
                    host.lastItemClick(txt_commentCount, tv_be_first_to_comment, iv_commenter_profile_image, ll_last_comment, tv_commenterName, txt_Lastcomment, txt_comment_time, ll_no_comment);
                    Intent i = new Intent(context, CommentActivity.class);
                    i.putExtra("post_id", postId);
                    i.putExtra("position", position);
                    host.startActivityForResult(i, 2000);

                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        });

        // Shares the post to the app with package id com.facebook.katana. The intent is built by
        // post type and download state, and then bound to the first matching activity found by
        // PackageManager.
        mViewHolder.ivFaceBook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // The progress indicator is shown for the whole handler, because decoding and
                // saving images below run synchronously on this thread.
                host.showProgress();

                // Values are read again from the list at click time rather than from bind-time
                // locals, so download flags set after binding are taken into account.
                final String imageUrl = homeClassesArrayList.get(pos).getPhotoVideoFileUrl();
                final String dataType = homeClassesArrayList.get(pos).getType();
                final String mText = homeClassesArrayList.get(pos).getText();
                final ArrayList<String> multipleImg = homeClassesArrayList.get(pos).getMultiple_imageForSharing();

                // Allowing all operations on this thread lets the share read and write its image
                // files synchronously inside this click handler.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                boolean isInstalledFb = isAppInstalled(context, "com.facebook.katana");
                if (isInstalledFb) {
                    Intent shareIntent = new Intent();

                    if (dataType != null && !dataType.equals("")) {
                        if (dataType.equals("1")) {

                            // One flag means a single-file post and more than one means a
                            // multi-image post. An empty flag list matches neither branch and
                            // nothing is shared.
                            if (homeClassesArrayList.get(pos).getCheckDownload().size() == 1) {
                                if (homeClassesArrayList.get(pos).getCheckDownload().get(0).equals("1")) {

                                    // Online, the presence of a shared file is judged by
                                    // getPhotoVideoFileUrl. Offline it is judged by getPostImage.
                                    // Both branches decode mUploadedPhoto as a local file.
                                    if (mConnectionDetector.isConnectingToInternet()) {
                                        if (!homeClassesArrayList.get(pos).getText().equals("")) {
                                            if (!homeClassesArrayList.get(pos).getPhotoVideoFileUrl().equals("")) {
                                                // The share folder is emptied first, then the
                                                // downloaded file is decoded and re-saved as a JPEG
                                                // whose file URI becomes EXTRA_STREAM.
                                                Common.deleteFilesFromShareDirectory();
                                                Bitmap bitmap = getBitmapFromUri(mUploadedPhoto);
                                                String path = SaveImage(bitmap);
                                                Uri uri = Uri.fromFile(new File(path));
                                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                                // With text present, the text itself is not attached
                                                // here, only the store URL.
                                                shareIntent.putExtra(Intent.EXTRA_TEXT, strPlayStoreUrl);
                                                shareIntent.setType("image/*");
                                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            } else {
                                                shareIntent.setType("text/plain");
                                                shareIntent.putExtra(Intent.EXTRA_TEXT, strPlayStoreUrl);
                                            }
                                            shareIntent.setAction(Intent.ACTION_SEND);

                                        } else {
                                            Common.deleteFilesFromShareDirectory();
                                            Bitmap bitmap = getBitmapFromUri(mUploadedPhoto);
                                            String path = SaveImage(bitmap);

                                            File imageFileToDelete = new File(path);
                                            if (imageFileToDelete.exists()) {
                                            }

                                            shareIntent.setAction(Intent.ACTION_SEND);
                                            // With no post text, the caption is the
                                            // khetivadi_application string followed by the store
                                            // URL.
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.khetivadi_application) + "\n" + strPlayStoreUrl);

                                            Uri uri = Uri.fromFile(new File(path));
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                            shareIntent.setType("image/*");
                                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        }
                                    } else {
                                        if (!homeClassesArrayList.get(pos).getText().equals("")) {
                                            if (!homeClassesArrayList.get(pos).getPostImage().equals("")) {
                                                Common.deleteFilesFromShareDirectory();
                                                Bitmap bitmap = getBitmapFromUri(mUploadedPhoto);
                                                String path = SaveImage(bitmap);
                                                Uri uri = Uri.fromFile(new File(path));
                                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                                shareIntent.putExtra(Intent.EXTRA_TEXT, strPlayStoreUrl);
                                                shareIntent.setType("image/*");
                                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            } else {
                                                shareIntent.setType("text/plain");
                                                shareIntent.putExtra(Intent.EXTRA_TEXT, strPlayStoreUrl);
                                            }
                                        } else {
                                            Common.deleteFilesFromShareDirectory();
                                            Bitmap bitmap = getBitmapFromUri(mUploadedPhoto);
                                            String path = SaveImage(bitmap);

                                            File imageFileToDelete = new File(path);
                                            if (imageFileToDelete.exists()) {
                                            }

                                            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.khetivadi_application) + "\n" + strPlayStoreUrl);
                                            Uri uri = Uri.fromFile(new File(path));
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                            shareIntent.setType("image/*");
                                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                        }
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                    }
                                } else {
                                    Common.displayCustomToast(activity, context.getResources().getString(R.string.download_first), "short");
                                }
                            } else if (homeClassesArrayList.get(pos).getCheckDownload().size() > 1) {

                                // checkFlg ends true only when every image flag is "1". For
                                // example flags ["1","0","1"] set it to false, and the user is
                                // told to download first.
                                boolean checkFlg = true;

                                // The loop bound comes from the sharing list while the flags are
                                // read by the same index, so the flag list must be at least as
                                // long as the sharing list.
                                for (int i = 0; i < multipleImg.size(); i++) {
                                    if (homeClassesArrayList.get(pos).getCheckDownload().get(i).equals("0")) {
                                        checkFlg = false;
                                    }
                                }
                                if (checkFlg) {

                                    if (mConnectionDetector.isConnectingToInternet()) {
                                        if (!homeClassesArrayList.get(pos).getText().equals("")) {
                                            // An empty sharing list leaves the intent without an
                                            // action or type, and the activity query below then
                                            // finds nothing to start.
                                            if (homeClassesArrayList.get(pos).getMultiple_imageForSharing().size() > 0) {

                                                ArrayList<Uri> files = new ArrayList();
                                                Common.deleteFilesFromShareDirectory();

                                                for (int i = 0; i < multipleImg.size(); i++) {
                                                    Bitmap bitmap = getBitmapFromUri(homeClassesArrayList.get(pos).getMultiple_image().get(i));
                                                    String path = SaveImage(bitmap);

                                                    File imageFileToDelete = new File(path);
                                                    if (imageFileToDelete.exists()) {
                                                        Log.i("Fb-Share", "file path is exists");
                                                    }

                                                    File myFile = new File(path);
                                                    Uri uri = Uri.fromFile(new File(path));
                                                    files.add(uri);
                                                }
                                                // SEND_MULTIPLE with a parcelable ArrayList of file
                                                // URIs is the standard form for sending several
                                                // images in one intent.
                                                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                                                shareIntent.setType("image/*");
                                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            }

                                        } else {
                                            ArrayList<Uri> files = new ArrayList();
                                            Common.deleteFilesFromShareDirectory();

                                            for (int i = 0; i < multipleImg.size(); i++) {
                                                Bitmap bitmap = getBitmapFromUri(homeClassesArrayList.get(pos).getMultiple_image().get(i));
                                                String path = SaveImage(bitmap);

                                                File imageFileToDelete = new File(path);
                                                if (imageFileToDelete.exists()) {
                                                    Log.i("Fb-Share", "file path is exists");
                                                }
                                                Uri uri = Uri.fromFile(new File(path));
                                                files.add(uri);
                                            }

                                            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.khetivadi_application) + "\n" + strPlayStoreUrl);
                                            shareIntent.setType("image/*");
                                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                        }
                                    } else {
                                        Common.displayCustomToast(activity, context.getResources().getString(R.string.please_check_internet), "short");
                                    }
                                } else {
                                    Common.displayCustomToast(activity, context.getResources().getString(R.string.download_first), "short");
                                }
                            }
                        } else if (dataType.equals("2")) {

                            // Video posts share text only: the remote file URL when online, or the
                            // stored post path when offline. The store URL is used when the
                            // checked field is empty.
                            if (homeClassesArrayList.get(pos).getCheckDownload().get(0).equals("1")) {

                                if (mConnectionDetector.isConnectingToInternet()) {
                                    shareIntent.setType("text/plain");
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    if (!homeClassesArrayList.get(pos).getPhotoVideoFileUrl().equals("")) {
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, PhotoVideoFile);
                                    } else {
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, strPlayStoreUrl);
                                    }
                                } else {
                                    shareIntent.setType("text/plain");
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    if (!homeClassesArrayList.get(pos).getPostImage().equals("")) {
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, mUploadedPhoto);
                                    } else {
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, strPlayStoreUrl);
                                    }
                                }
                            } else {
                                Common.displayCustomToast(activity, context.getResources().getString(R.string.download_first), "short");
                            }
                        } else if (dataType.equals("3")) {

                            // Document posts share the same way as video posts, but need no
                            // download flag.
                            if (mConnectionDetector.isConnectingToInternet()) {
                                shareIntent.setType("text/plain");
                                shareIntent.setAction(Intent.ACTION_SEND);
                                if (!homeClassesArrayList.get(pos).getPhotoVideoFileUrl().equals("")) {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, PhotoVideoFile);
                                } else {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, strPlayStoreUrl);
                                }
                            } else {
                                shareIntent.setType("text/plain");
                                shareIntent.setAction(Intent.ACTION_SEND);
                                if (!homeClassesArrayList.get(pos).getPostImage().equals("")) {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, mUploadedPhoto);
                                } else {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, strPlayStoreUrl);
                                }
                            }
                        } else if (dataType.equals("0")) {
                            // Type "0" shares the post's text with HTML removed by Jsoup, followed
                            // by the download prompt and store URL. The text must not be null.
                            shareIntent.setType("text/plain");
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mText).text() + "\n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                        }


                        // Only the activities that can take this intent are listed. The loop
                        // starts the first whose class name contains "facebook" and then stops
                        // through the labelled break.
                        PackageManager pm = context.getPackageManager();
                        loop:
                        for (final ResolveInfo app : pm.queryIntentActivities(shareIntent, 0)) {

                            if ((app.activityInfo.name).contains("facebook")) {

                                final ActivityInfo activity = app.activityInfo;
                                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

                                // The component set below fixes the target activity, so the
                                // chooser is skipped.
                                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                shareIntent.setComponent(name);
                                context.startActivity(shareIntent);
                                break loop;
                            }
                        }
                    }
                } else {
                    Common.displayCustomToast(activity, context.getResources().getString(R.string.facebook_app_not_installed), "short");
                }
                // If hiding the progress fails, the catch shows the not-installed toast and tries
                // once more to hide it.
                try {
                    host.hideProgress();
                } catch (Exception e) {
                    Common.displayCustomToast(activity, context.getResources().getString(R.string.facebook_app_not_installed), "short");
                    host.hideProgress();
                }
            }
        });

        // Shares to the package com.whatsapp. The intent is restricted to that package with
        // setPackage, and no activity query is made.
        mViewHolder.ivWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A NameNotFoundException from getPackageInfo means not installed, which shows a
                // toast and skips all intent work.
                boolean installed = appInstalledOrNot("com.whatsapp");
                if (installed) {
                    System.out.println("App is already installed on your phone");

                    host.showProgress();
                    final String imageUrl = homeClassesArrayList.get(pos).getPhotoVideoFileUrl();
                    final String dataType = homeClassesArrayList.get(pos).getType();
                    final String mtext_title = homeClassesArrayList.get(pos).getText();
                    ArrayList<String> multipleImg = homeClassesArrayList.get(pos).getMultiple_imageForSharing();

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                    }

                    // Starts as ACTION_SEND. The multi-image branch switches it to
                    // ACTION_SEND_MULTIPLE before starting.
                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);

                    if (dataType != null && !dataType.equals("")) {
                        if (dataType.equals("1")) {
                            if (homeClassesArrayList.get(pos).getCheckDownload().size() == 1) {
                                if (homeClassesArrayList.get(pos).getCheckDownload().get(0).equals("1")) {

                                    if (mConnectionDetector.isConnectingToInternet()) {

                                        if (!homeClassesArrayList.get(pos).getText().equals("")) {
                                            whatsappIntent.setType("text/plain");

                                            if (!homeClassesArrayList.get(pos).getPhotoVideoFileUrl().equals("")) {
                                                Common.deleteFilesFromShareDirectory();
                                                String mtextWhtsApp = homeClassesArrayList.get(pos).getText();
                                                Bitmap bitmap = getBitmapFromUri(mUploadedPhoto);
                                                String path = SaveImage(bitmap);

                                                File imageFileToDelete = new File(path);
                                                if (imageFileToDelete.exists()) {
                                                }

                                                Uri uri = Uri.fromFile(new File(path));
                                                whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                                // The caption is the post's plain text, two line
                                                // breaks, the download prompt, a line break and the
                                                // store URL.
                                                whatsappIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtextWhtsApp).text() + " \n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                                                whatsappIntent.setType("image/*");
                                                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                            } else {
                                                String mtextWhtsApp = homeClassesArrayList.get(pos).getText();
                                                whatsappIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtextWhtsApp).text() + "\n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                                            }

                                            // setPackage limits resolution to that one app. If it
                                            // cannot take the intent, startActivity throws
                                            // ActivityNotFoundException, which this handler does
                                            // not catch.
                                            whatsappIntent.setPackage("com.whatsapp");
                                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        } else {
                                            Common.deleteFilesFromShareDirectory();
                                            Bitmap bitmap = getBitmapFromUri(mUploadedPhoto);
                                            String path = SaveImage(bitmap);

                                            File imageFileToDelete = new File(path);
                                            if (imageFileToDelete.exists()) {
                                            }

                                            whatsappIntent.setPackage("com.whatsapp");
                                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.khetivadi_application));
                                            Uri uri = Uri.fromFile(new File(path));
                                            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                            whatsappIntent.setType("image/*");
                                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        }

                                        // Started inside the online branch. The offline branch
                                        // below starts its own intent the same way.
                                        context.startActivity(whatsappIntent);
                                    } else {
                                        if (!homeClassesArrayList.get(pos).getText().equals("")) {
                                            whatsappIntent.setType("text/plain");

                                            if (!homeClassesArrayList.get(pos).getPostImage().equals("")) {
                                                Common.deleteFilesFromShareDirectory();
                                                String mtextWhtsApp = homeClassesArrayList.get(pos).getText();
                                                Bitmap bitmap = getBitmapFromUri(mUploadedPhoto);
                                                String path = SaveImage(bitmap);

                                                File imageFileToDelete = new File(path);
                                                if (imageFileToDelete.exists()) {
                                                }

                                                Uri uri = Uri.fromFile(new File(path));
                                                whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                                whatsappIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtextWhtsApp).text() + " \n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                                                whatsappIntent.setType("image/*");
                                                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            } else {
                                                String mtextWhtsApp = homeClassesArrayList.get(pos).getText();
                                                whatsappIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtextWhtsApp).text() + "\n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                                            }
                                            whatsappIntent.setPackage("com.whatsapp");
                                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        } else {
                                            Common.deleteFilesFromShareDirectory();
                                            Bitmap bitmap = getBitmapFromUri(mUploadedPhoto);
                                            String path = SaveImage(bitmap);

                                            File imageFileToDelete = new File(path);
                                            if (imageFileToDelete.exists()) {
                                            }

                                            whatsappIntent.setPackage("com.whatsapp");
                                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.khetivadi_application));
                                            Uri uri = Uri.fromFile(new File(path));
                                            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                            whatsappIntent.setType("image/*");
                                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                        }

                                        context.startActivity(whatsappIntent);
                                    }
                                } else {
                                    Common.displayCustomToast(activity, context.getResources().getString(R.string.download_first), "short");
                                }
                            } else if (homeClassesArrayList.get(pos).getCheckDownload().size() > 1) {
                                // All flags must be "1", as in the other share handlers, before
                                // any image is decoded.
                                boolean checkFlg = true;
                                for (int i = 0; i < multipleImg.size(); i++) {
                                    if (homeClassesArrayList.get(pos).getCheckDownload().get(i).equals("0")) {
                                        checkFlg = false;
                                    }
                                }

                                if (checkFlg) {
                                    if (mConnectionDetector.isConnectingToInternet()) {

                                        if (!homeClassesArrayList.get(pos).getText().equals("")) {
                                            if (homeClassesArrayList.get(pos).getMultiple_imageForSharing().size() > 0) {
                                                ArrayList<Uri> files = new ArrayList();
                                                Common.deleteFilesFromShareDirectory();
                                                String mtextWhtsApp = homeClassesArrayList.get(pos).getText();

                                                for (int i = 0; i < multipleImg.size(); i++) {
                                                    Bitmap bitmap = getBitmapFromUri(homeClassesArrayList.get(pos).getMultiple_image().get(i));
                                                    String path = SaveImage(bitmap);
                                                    Uri uri = Uri.fromFile(new File(path));
                                                    files.add(uri);
                                                }

                                                whatsappIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtextWhtsApp).text() + " \n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                                                whatsappIntent.setType("text/plain");
                                                whatsappIntent.setType("image/*");
                                                whatsappIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                                                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            }

                                        } else {
                                            ArrayList<Uri> files = new ArrayList();
                                            Common.deleteFilesFromShareDirectory();

                                            for (int i = 0; i < multipleImg.size(); i++) {
                                                Bitmap bitmap = getBitmapFromUri(homeClassesArrayList.get(pos).getMultiple_image().get(i));
                                                String path = SaveImage(bitmap);

                                                File imageFileToDelete = new File(path);
                                                if (imageFileToDelete.exists()) {
                                                }
                                                Uri uri = Uri.fromFile(new File(path));
                                                files.add(uri);
                                            }

                                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.khetivadi_application));
                                            whatsappIntent.setType("text/plain");
                                            whatsappIntent.setType("image/*");
                                            whatsappIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        }

                                        // The action is changed only after the stream list is
                                        // added. Both text branches reach this point with their
                                        // own caption.
                                        whatsappIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        whatsappIntent.setPackage("com.whatsapp");
                                        context.startActivity(whatsappIntent);
                                    } else {
                                        Common.displayCustomToast(activity, context.getResources().getString(R.string.please_check_internet), "short");
                                    }

                                } else {
                                    Common.displayCustomToast(activity, context.getResources().getString(R.string.download_first), "short");
                                }

                            }
                        } else if (dataType.equals("2")) {

                            if (homeClassesArrayList.get(pos).getCheckDownload().get(0).equals("1")) {
                                if (mConnectionDetector.isConnectingToInternet()) {
                                    whatsappIntent.setType("text/plain");
                                    whatsappIntent.setAction(Intent.ACTION_SEND);
                                    whatsappIntent.setPackage("com.whatsapp");

                                    // mtext_title must not be null here, or equals throws before
                                    // any text is built.
                                    if (!mtext_title.equals("")) {
                                        if (!homeClassesArrayList.get(pos).getPhotoVideoFileUrl().equals("")) {
                                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext_title).text() + " \n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl + " \n\n" + PhotoVideoFile);
                                        } else {
                                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext_title).text() + "\n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                                        }
                                    } else {
                                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.khetivadi_application) + "\n" + strPlayStoreUrl);
                                    }
                                    context.startActivity(whatsappIntent);
                                } else {
                                    whatsappIntent.setType("text/plain");
                                    whatsappIntent.setAction(Intent.ACTION_SEND);
                                    whatsappIntent.setPackage("com.whatsapp");

                                    if (!mtext_title.equals("")) {
                                        if (!homeClassesArrayList.get(pos).getPostImage().equals("")) {
                                            // The offline check uses getPostImage, but the text
                                            // still appends PhotoVideoFile as the link.
                                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext_title).text() + " \n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl + " \n\n" + PhotoVideoFile);
                                        } else {
                                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext_title).text() + "\n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                                        }
                                    } else {
                                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.khetivadi_application) + "\n" + strPlayStoreUrl);
                                    }
                                    context.startActivity(whatsappIntent);
                                }

                            } else {
                                Common.displayCustomToast(activity, context.getResources().getString(R.string.download_first), "short");
                            }

                        } else if (dataType.equals("3")) {

                            whatsappIntent.setType("text/plain");
                            whatsappIntent.setAction(Intent.ACTION_SEND);
                            whatsappIntent.setPackage("com.whatsapp");

                            if (mConnectionDetector.isConnectingToInternet()) {
                                if (!homeClassesArrayList.get(pos).getText().equals("")) {
                                    if (!homeClassesArrayList.get(pos).getPhotoVideoFileUrl().equals("")) {
                                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext_title).text() + " \n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl + " \n\n" + PhotoVideoFile);
                                    } else {
                                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext_title).text() + "\n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                                    }
                                    context.startActivity(whatsappIntent);
                                } else {
                                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.khetivadi_application) + "\n" + strPlayStoreUrl);
                                    context.startActivity(whatsappIntent);
                                }
                            } else {
                                if (!homeClassesArrayList.get(pos).getText().equals("")) {
                                    if (!homeClassesArrayList.get(pos).getPostImage().equals("")) {
                                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext_title).text() + " \n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl + " \n\n" + mUploadedPhoto);
                                    } else {
                                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext_title).text() + "\n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                                    }
                                    context.startActivity(whatsappIntent);
                                } else {
                                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.khetivadi_application) + "\n" + strPlayStoreUrl);
                                    context.startActivity(whatsappIntent);
                                }
                            }

                        } else if (dataType.equals("0")) {

                            // With empty post text no EXTRA_TEXT is added, and the intent is
                            // started with no content.
                            whatsappIntent.setType("text/plain");
                            whatsappIntent.setAction(Intent.ACTION_SEND);
                            whatsappIntent.setPackage("com.whatsapp");

                            if (!homeClassesArrayList.get(pos).getText().equals("")) {
                                whatsappIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext_title).text() + "\n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                            }
                            context.startActivity(whatsappIntent);

                        }
                    }
                } else {
                    Common.displayCustomToast(activity, context.getResources().getString(R.string.whatsup_not_installed), "short");
                }

                // Runs whether or not the app was installed, matching the showProgress inside the
                // installed branch only.
                host.hideProgress();

            }
        });

        // Shares through the system chooser, so the user picks the target app. The branches mirror
        // the other two share buttons.
        mViewHolder.ivShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                host.showProgress();

                final String imageUrl = homeClassesArrayList.get(pos).getPhotoVideoFileUrl();
                final String dataType = homeClassesArrayList.get(pos).getType();
                final String mtext_title = homeClassesArrayList.get(pos).getText();
                ArrayList<String> multipleImg = homeClassesArrayList.get(pos).getMultiple_imageForSharing();

                // Final so it could be captured by inner classes. It is filled and started within
                // this same call.
                final Intent shareIntent = new Intent();

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                if (dataType != null && !dataType.equals("")) {
                    if (dataType.equals("1")) {

                        if (homeClassesArrayList.get(pos).getCheckDownload().size() == 1) {
                            if (homeClassesArrayList.get(pos).getCheckDownload().get(0).equals("1")) {

                                if (mConnectionDetector.isConnectingToInternet()) {
                                    if (!homeClassesArrayList.get(pos).getText().equals("")) {
                                        if (!homeClassesArrayList.get(pos).getPhotoVideoFileUrl().equals("")) {
                                            Common.deleteFilesFromShareDirectory();
                                            String mtext = homeClassesArrayList.get(pos).getText();
                                            Bitmap bitmap = getBitmapFromUri(mUploadedPhoto);
                                            String path = SaveImage(bitmap);
                                            Uri uri = Uri.fromFile(new File(path));
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext).text() + " \n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                                            shareIntent.setType("image/*");

                                        } else {
                                            shareIntent.setType("text/plain");
                                            String mtext = homeClassesArrayList.get(pos).getText();
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext).text() + "\n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                                        }
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        Common.deleteFilesFromShareDirectory();
                                        Bitmap bitmap = getBitmapFromUri(mUploadedPhoto);
                                        String path = SaveImage(bitmap);

                                        File imageFileToDelete = new File(path);
                                        if (imageFileToDelete.exists()) {
                                        }

                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.khetivadi_application) + "\n" + strPlayStoreUrl);
                                        Uri uri = Uri.fromFile(new File(path));
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        shareIntent.setType("image/*");
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                    // createChooser wraps the intent so a picker titled "send"
                                    // appears even when a default handler exists.
                                    context.startActivity(Intent.createChooser(shareIntent, "send"));
                                } else {
                                    if (!homeClassesArrayList.get(pos).getText().equals("")) {
                                        if (!homeClassesArrayList.get(pos).getPostImage().equals("")) {
                                            Common.deleteFilesFromShareDirectory();
                                            String mtext = homeClassesArrayList.get(pos).getText();
                                            Bitmap bitmap = getBitmapFromUri(mUploadedPhoto);
                                            String path = SaveImage(bitmap);
                                            Uri uri = Uri.fromFile(new File(path));
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext).text() + " \n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                                            shareIntent.setType("image/*");
                                        } else {
                                            shareIntent.setType("text/plain");
                                            String mtext = homeClassesArrayList.get(pos).getText();
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext).text() + "\n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                                        }
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        Common.deleteFilesFromShareDirectory();
                                        Bitmap bitmap = getBitmapFromUri(mUploadedPhoto);
                                        String path = SaveImage(bitmap);

                                        File imageFileToDelete = new File(path);
                                        if (imageFileToDelete.exists()) {
                                        }

                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.khetivadi_application) + "\n" + strPlayStoreUrl);
                                        Uri uri = Uri.fromFile(new File(path));
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        shareIntent.setType("image/*");
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                    context.startActivity(Intent.createChooser(shareIntent, "send"));
                                }
                            } else {
                                Common.displayCustomToast(activity, context.getResources().getString(R.string.download_first), "short");
                            }
                        } else if (homeClassesArrayList.get(pos).getCheckDownload().size() > 1) {

                            boolean checkFlg = true;
                            for (int i = 0; i < multipleImg.size(); i++) {
                                if (homeClassesArrayList.get(pos).getCheckDownload().get(i).equals("0")) {
                                    checkFlg = false;
                                }
                            }

                            // All image flags must be "1". Otherwise a download-first toast is
                            // shown.
                            if (checkFlg) {
                                if (mConnectionDetector.isConnectingToInternet()) {
                                    if (!homeClassesArrayList.get(pos).getText().equals("")) {

                                        if (homeClassesArrayList.get(pos).getMultiple_imageForSharing().size() > 0) {
                                            ArrayList<Uri> files = new ArrayList();
                                            Common.deleteFilesFromShareDirectory();
                                            String mtext = homeClassesArrayList.get(pos).getText();

                                            for (int i = 0; i < multipleImg.size(); i++) {
                                                Bitmap bitmap = getBitmapFromUri(homeClassesArrayList.get(pos).getMultiple_image().get(i));
                                                String path = SaveImage(bitmap);
                                                Uri uri = Uri.fromFile(new File(path));
                                                files.add(uri);
                                            }

                                            // The URI list is stored as EXTRA_STREAM through the
                                            // general putExtra overload.
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, files);
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext).text() + " \n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                                            shareIntent.setType("image/*");
                                        }

                                    } else {
                                        ArrayList<Uri> files = new ArrayList();
                                        Common.deleteFilesFromShareDirectory();

                                        for (int i = 0; i < multipleImg.size(); i++) {
                                            Bitmap bitmap = getBitmapFromUri(homeClassesArrayList.get(pos).getMultiple_image().get(i));
                                            String path = SaveImage(bitmap);

                                            File imageFileToDelete = new File(path);
                                            if (imageFileToDelete.exists()) {
                                            }
                                            Uri uri = Uri.fromFile(new File(path));
                                            files.add(uri);
                                        }
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, files);
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.khetivadi_application) + "\n" + strPlayStoreUrl);
                                        shareIntent.setType("image/*");
                                    }
                                    // Set after both text branches so either one is sent as a
                                    // multi-image share.
                                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    context.startActivity(Intent.createChooser(shareIntent, "send"));
                                } else {
                                    Common.displayCustomToast(activity, context.getResources().getString(R.string.please_check_internet), "short");
                                }
                            } else {
                                Common.displayCustomToast(activity, context.getResources().getString(R.string.download_first), "short");
                            }
                        }
                    } else if (dataType.equals("2")) {
                        // Video posts need flag index 0 to be "1" before sharing, even though only
                        // text is sent.
                        if (homeClassesArrayList.get(pos).getCheckDownload().get(0).equals("1")) {

                            if (mConnectionDetector.isConnectingToInternet()) {
                                shareIntent.setType("text/plain");
                                shareIntent.setAction(Intent.ACTION_SEND);

                                if (!mtext_title.equals("")) {
                                    if (!homeClassesArrayList.get(pos).getPhotoVideoFileUrl().equals("")) {
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext_title).text() + " \n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl + " \n\n" + PhotoVideoFile);
                                    } else {
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext_title).text() + "\n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                                    }
                                } else {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.khetivadi_application) + "\n" + strPlayStoreUrl);
                                }
                                context.startActivity(Intent.createChooser(shareIntent, "send"));

                            } else {
                                shareIntent.setType("text/plain");
                                shareIntent.setAction(Intent.ACTION_SEND);

                                if (!mtext_title.equals("")) {
                                    if (!homeClassesArrayList.get(pos).getPostImage().equals("")) {
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext_title).text() + " \n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl + " \n\n" + PhotoVideoFile);
                                    } else {
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext_title).text() + "\n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                                    }
                                } else {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.khetivadi_application) + "\n" + strPlayStoreUrl);
                                }
                                context.startActivity(Intent.createChooser(shareIntent, "send"));
                            }
                        } else {
                            Common.displayCustomToast(activity, context.getResources().getString(R.string.download_first), "short");
                        }
                    } else if (dataType.equals("3")) {

                        if (mConnectionDetector.isConnectingToInternet()) {
                            shareIntent.setType("text/plain");
                            shareIntent.setAction(Intent.ACTION_SEND);
                            if (!homeClassesArrayList.get(pos).getText().equals("")) {
                                if (!homeClassesArrayList.get(pos).getPhotoVideoFileUrl().equals("")) {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext_title).text() + " \n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl + " \n\n" + PhotoVideoFile);
                                } else {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext_title).text() + "\n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                                }
                                context.startActivity(Intent.createChooser(shareIntent, "send"));
                            } else {
                                shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.khetivadi_application) + "\n" + strPlayStoreUrl);
                                context.startActivity(Intent.createChooser(shareIntent, "send"));
                            }
                        } else {
                            shareIntent.setType("text/plain");
                            shareIntent.setAction(Intent.ACTION_SEND);
                            if (!homeClassesArrayList.get(pos).getText().equals("")) {
                                if (!homeClassesArrayList.get(pos).getPostImage().equals("")) {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext_title).text() + " \n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl + " \n\n" + mUploadedPhoto);
                                } else {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext_title).text() + "\n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                                }
                                context.startActivity(Intent.createChooser(shareIntent, "send"));
                            } else {
                                shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.khetivadi_application) + "\n" + strPlayStoreUrl);
                                context.startActivity(Intent.createChooser(shareIntent, "send"));
                            }
                        }

                    } else if (dataType.equals("0")) {
                        // Text-only post. Empty text starts the chooser with no EXTRA_TEXT.
                        shareIntent.setType("text/plain");
                        shareIntent.setAction(Intent.ACTION_SEND);
                        if (!homeClassesArrayList.get(pos).getText().equals("")) {
                            String mtext = homeClassesArrayList.get(pos).getText();
                            shareIntent.putExtra(Intent.EXTRA_TEXT, Jsoup.parse(mtext).text() + "\n\n" + context.getResources().getString(R.string.download_khetivadi_app) + "\n" + strPlayStoreUrl);
                        }
                        context.startActivity(Intent.createChooser(shareIntent, "send"));
                    }
                }
                // Hidden after the chooser is started, whatever branch ran.
                host.hideProgress();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The caller's list size. It grows when the caller appends a page and notifies the
        // adapter.
        return homeClassesArrayList.size();
    }

    /**
     * Must be called after each loaded page, or isLoading stays true and no further load-more
     * request is made.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Registers a listener that runs on every scroll event. Only a failure while setting up the
     * listener is caught here, not exceptions thrown later inside onScrolled.
     */
    public void addLoadMoreScrollListener(RecyclerView mRecycler) {
        try {
            // The layout manager read here is not used below. onScrolled reads and casts it again
            // on each event.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecycler.getLayoutManager();
            mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getItemCount();
                    lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                    // Example with visibleThreshold 1: 20 items and last visible index 19 gives 20
                    // <= 20, so a load is requested. Index 18 gives 20 <= 19, false. Once
                    // requested, isLoading blocks repeats.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                        if (mOnLoadMoreListener != null) {

                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so a listener attached later
                        // fires only after setLoaded.
                        isLoading = true;
                    }
                }
            });
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Blocking network fetch, so it must run off the main thread. It returns null on IOException
     * or when the stream does not decode as an image.
     */
    public Bitmap getBitmapFromURL(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Despite the name it decodes a local file path, not a URI string. BitmapFactory returns null
     * when the file is missing or not an image. ARGB_8888 keeps full colour.
     */
    private Bitmap getBitmapFromUri(String photoPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(photoPath, options);
    }

    /**
     * Writes the bitmap as a JPEG into a newsimage folder at the external storage root and returns
     * its absolute path for a file URI in share intents.
     */
    private String SaveImage(Bitmap finalBitmap) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/newsimage");
        myDir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        // nextInt(10000) gives 0 to 9999, so names run from Image0.jpg to Image9999.jpg, for
        // example Image42.jpg.
        n = generator.nextInt(n);
        String fname = "Image" + n + ".jpg";

        // Earlier shares' files are deleted by the caller (Common.deleteFilesFromShareDirectory)
        // before the first image, so every image of this share stays.
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();

        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 90 of 100. If decoding failed and finalBitmap is null, compress throws, the
            // catch prints it, and the path of the already opened file is still returned.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return file.getAbsolutePath();
    }

    /**
     * Downloads one post file (and a video thumbnail) into Common.getAppDirImage(), shows progress
     * on the row, then updates the item, its flags and the database on the main thread. It
     * receives a copy of every post field, but onPostExecute reads only the file-related ones and
     * the position.
     */
    class DownloadFile extends AsyncTask<String, Integer, String> {
        ProgressDialog mProgressDialog = new ProgressDialog(context);
        /**
         * The holder whose progress views are updated. The row keeps this holder because holders
         * are not recycled.
         */
        FriendsProfileViewHolder homeViewHolderNew;
        ArrayList<String> multiple_image = new ArrayList<>();
        ArrayList<String> multiple_imageTmp = new ArrayList<>();
        String strFolderName = "";
        String postIdNew = "";
        String userIdNew = "";
        String fnameNew = "";
        String lnameNew = "";
        String profile_imagNew = "";
        String mTitleNew = "";
        String mUploadedPhotoNew = "";
        String dataTypeNew = "";
        String video_thumbnailNew = "";
        String activeNew = "";
        String created_atNew = "";
        String updatedAtNew = "";
        String commenter_fNameNew = "";
        String commenter_lNameNew = "";
        String commenter_profile_imageNew = "";
        String commentTextNew = "";
        String comment_idNew = "";
        String comment_countNew = "";
        String comment_updated_dateNew = "";
        String fileSizeNew = "";
        String categoryIdNew = "";
        /**
         * The adapter position at bind time. It indexes homeClassesArrayList in doInBackground and
         * onPostExecute, so the list must not be reordered while the task runs.
         */
        int position = 0;

        public DownloadFile(String postId, String userId, String fname, String lname, String profile_image, String mTitle, String mUploadedPhoto, String dataType, String video_thumbnail, String active, String created_at, String updatedAt, String commenter_fName, String commenter_lName, String commenter_profile_image, String commentText, String comment_id, String comment_count, String comment_updated_date, String categoryId, String fileSize, int pos, FriendsProfileViewHolder homeViewHolder, ArrayList<String> multiple_image_new) {
            postIdNew = postId;
            userIdNew = userId;
            fnameNew = fname;
            lnameNew = lname;
            profile_imagNew = profile_image;
            mTitleNew = mTitle;
            mUploadedPhotoNew = mUploadedPhoto;
            dataTypeNew = dataType;
            video_thumbnailNew = video_thumbnail;
            activeNew = active;
            created_atNew = created_at;
            updatedAtNew = updatedAt;
            commenter_fNameNew = commenter_fName;
            commenter_lNameNew = commenter_lName;
            commenter_profile_imageNew = commenter_profile_image;
            commentTextNew = commentText;
            comment_idNew = comment_id;
            comment_countNew = comment_count;
            comment_updated_dateNew = comment_updated_date;
            categoryIdNew = categoryId;
            fileSizeNew = fileSize;
            position = pos;
            homeViewHolderNew = homeViewHolder;
            // Keeps the item's list object as passed. Only its size is checked in doInBackground,
            // and it is iterated in onPostExecute.
            multiple_image = multiple_image_new;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A maximum of 100 matches the percentage values published by doInBackground.
            homeViewHolderNew.mProgress.setMax(100);
            homeViewHolderNew.ll_progress_layout.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... aurl) {

            try {
                URL url;
                String urlString;

                // A non-empty image list means the first argument is an index. Example: aurl[0]
                // "1" downloads the item's second image URL. Otherwise aurl[0] is the URL itself.
                if (multiple_image.size() > 0) {
                    urlString = homeClassesArrayList.get(position).getMultiple_image().get(Integer.parseInt(aurl[0]));
                    url = new URL(homeClassesArrayList.get(position).getMultiple_image().get(Integer.parseInt(aurl[0])));
                } else {
                    urlString = aurl[0];
                    url = new URL(aurl[0]);
                }

                HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
                // Asking for an identity encoding stops the server from compressing the body, so
                // the reported content length matches the bytes counted in the read loop.
                conexion.setRequestProperty("Accept-Encoding", "identity");
                int lenghtOfFile = conexion.getContentLength();
                conexion.connect();
                // The saved name is the text after the last slash. For example a URL ending in
                // /uploads/p1.jpg is saved as p1.jpg in the app image folder, replacing a file
                // with the same name.
                String fileName = urlString.substring(urlString.lastIndexOf('/') + 1);
                File imageFilePath = new File(Common.getAppDirImage() + "/" + fileName);
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(imageFilePath);

                // Copies in 1024-byte chunks and publishes progress after each read.
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Example: a 4096-byte file after the second read gives total 2048, and 2048 *
                    // 100 / 4096 = 50 percent. Multiplying before dividing keeps the integer
                    // result from rounding down to 0.
                    publishProgress((int) (total * 100 / lenghtOfFile));
                    output.write(data, 0, count);
                }

                //Download Video Thumbnail

                String urlVideoThumb;
                // A non-empty second argument marks a video post, and the thumbnail is saved
                // beside the file without progress updates. aurl must have two elements.
                if (!aurl[1].equals("")) {

                    urlVideoThumb = aurl[1];
                    URL VideoThumb = new URL(aurl[1]);
                    String fileNameVideo = urlVideoThumb.substring(urlVideoThumb.lastIndexOf('/') + 1);
                    File videoFilePath = new File(Common.getAppDirImage() + "/" + fileNameVideo);
                    int lenghtOfFileVideo = conexion.getContentLength();

                    InputStream inputVideo = new BufferedInputStream(VideoThumb.openStream());
                    OutputStream outputVideo = new FileOutputStream(videoFilePath);

                    byte dataVideo[] = new byte[1024];
                    long totalVideo = 0;
                    int countVideo;
                    while ((countVideo = inputVideo.read(dataVideo)) != -1) {
                        totalVideo += countVideo;
                        outputVideo.write(dataVideo, 0, countVideo);
                    }
                    inputVideo.close();
                    outputVideo.close();
                }
                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                // Closes the stream of the first connection after both copies are done.
                conexion.getInputStream().close();

                if (imageFilePath.exists()) {
                    Log.e("File Exist:- ", "File Exist");
                }
                // The absolute path of the saved file. Any exception drops to null, which
                // onPostExecute treats as a failed download.
                return String.valueOf(imageFilePath);

            } catch (Exception e) {
                e.getStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // onProgressUpdate already runs on the main thread. The Handler there queues the view
            // update for the next pass of the main loop.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    homeViewHolderNew.mProgress.setProgress(values[0]);
                    homeViewHolderNew.tv.setText(" " + String.valueOf(values[0]) + "%");
                }
            });
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread, so it may change the list, the views and the adapter
            // directly.
            Log.e("File Downloaded:- ", "File Downloaded");
            ArrayList<String> checkDownload = new ArrayList<>();

            // An empty thumbnail marks an image post. A non-empty one marks a video post, whose
            // file and thumbnail both move to local paths. A failed download (null) keeps the
            // remote paths and the flag "0".
            if (video_thumbnailNew.equals("")) {
                // Single-image post: the item switches to the local path only when the download
                // returned a path and the file exists.
                if (!mUploadedPhotoNew.equals("")) {

                    // The local name is derived the same way as in doInBackground, so the two must
                    // stay in step or the file is not found.
                    String fileNameImage = mUploadedPhotoNew.substring(mUploadedPhotoNew.lastIndexOf('/') + 1);
                    File imageFilePath = new File(Common.getAppDirImage() + "/" + fileNameImage);

                    if (result != null && fileNameImage != null && !fileNameImage.equals("") && imageFilePath.exists()) {
                        homeClassesArrayList.get(position).setPostImage(imageFilePath.getAbsolutePath());
                    }
                    // Example: result null gives flags ["0"], and the row shows the blurred
                    // preview again.
                    checkDownload.add(result != null ? "1" : "0");
                } else {

                    // Multi-image post: the flags are rebuilt for every image from the files on
                    // disk, not from result, so images downloaded earlier keep "1".
                    if (multiple_image.size() > 0) {

                        multiple_imageTmp = new ArrayList<>();
                        for (int j = 0; j < multiple_image.size(); j++) {

                            String fileNameImage = multiple_image.get(j).substring(multiple_image.get(j).lastIndexOf('/') + 1);
                            File imageFilePath = new File(Common.getAppDirImage() + "/" + fileNameImage);

                            // Existing local copies replace their remote URL, and missing ones
                            // keep the URL with flag "0". Example: images a and b with only a on
                            // disk give flags ["1","0"].
                            if (fileNameImage != null && !fileNameImage.equals("") && imageFilePath.exists()) {
                                multiple_imageTmp.add(imageFilePath.getAbsolutePath());
                                checkDownload.add("1");
                            } else {
                                multiple_imageTmp.add(multiple_image.get(j));
                                checkDownload.add("0");
                            }
                            // Each pass stores the same growing list on the item, so after the
                            // loop it holds one entry per image.
                            homeClassesArrayList.get(position).setMultiple_image(multiple_imageTmp);
                        }
                    }

                    // Saves the updated image list through DBConstant's shared helper and
                    // database.
                    DBConstant.dbHelper.updateMultipleImage(DBConstant.sqliteDatabase, homeClassesArrayList.get(position));
                }
            } else {

                // Video post: the video and its thumbnail each switch to local paths only if the
                // download succeeded and the file exists.
                String fileNameVideo = mUploadedPhotoNew.substring(mUploadedPhotoNew.lastIndexOf('/') + 1);
                File videoFilePath = new File(Common.getAppDirImage() + "/" + fileNameVideo);

                if (result != null && fileNameVideo != null && !fileNameVideo.equals("") && videoFilePath.exists()) {
                    homeClassesArrayList.get(position).setPostImage(videoFilePath.getAbsolutePath());
                }
                String fileNameVideoThumb = video_thumbnailNew.substring(video_thumbnailNew.lastIndexOf('/') + 1);
                File videoThumbFilePath = new File(Common.getAppDirImage() + "/" + fileNameVideoThumb);
                if (result != null && fileNameVideoThumb != null && !fileNameVideoThumb.equals("") && videoThumbFilePath.exists()) {
                    homeClassesArrayList.get(position).setVideoThumbail(videoThumbFilePath.getAbsolutePath());
                }
                // One flag for the whole video post, taken from whether doInBackground returned a
                // path.
                checkDownload.add(result != null ? "1" : "0");
            }

            // Replaces the item's flags so the next bind and the share handlers see the new state.
            homeClassesArrayList.get(position).setCheckDownload(checkDownload);

            // Rebinds every visible row, and this row again, so each row's captured values come
            // from the updated item.
            notifyDataSetChanged();
            notifyItemChanged(position);

            // The post id must parse as an int, or parseInt throws here after the views were
            // already updated.
            DBConstant.dbHelper.insertPost(DBConstant.sqliteDatabase, Integer.parseInt(homeClassesArrayList.get(position).getId()), homeClassesArrayList.get(position));
        }
    }


    /**
     * Shows a dialog with the poster's name and profile picture. The clicked view's tag must hold
     * the item position as an Integer.
     */
    public void displayProfilePicDialog(View view, Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_profile_pic);

        String strPhotoUrl = homeClassesArrayList.get((Integer) view.getTag()).getProfile_image();
        String fName = homeClassesArrayList.get((Integer) view.getTag()).getFname();
        String lName = homeClassesArrayList.get((Integer) view.getTag()).getLname();

        ImageView img_profile_image = (ImageView) dialog.findViewById(R.id.img_profile_image);
        TextView name = (TextView) dialog.findViewById(R.id.txt_name);
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);

        name.setText(fName + " " + lName);
        name.setTypeface(tfShruti);
        iv_close.setColorFilter(context.getResources().getColor(R.color.white));

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //Load Profile pic
        if (strPhotoUrl != null && !strPhotoUrl.equals("")) {
            // NetworkPolicy.OFFLINE makes Picasso answer from its cache only. On a miss, onError
            // loads again with network access.
            Picasso.with(context).load(strPhotoUrl).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.mipmap.personal_pic).error(R.mipmap.ic_launcher).into(img_profile_image, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    Picasso.with(context)
                            .load(strPhotoUrl)
                            .placeholder(R.mipmap.personal_pic)
                            .error(R.mipmap.ic_launcher)
                            .into(img_profile_image);
                }
            });
        }

        dialog.show();
    }

    /**
     * Shows the post image in a zoomable dialog. An empty imageNum selects postImage. Any other
     * value is parsed as an index into getMultiple_image, for example "3" for the fourth image.
     */
    public void displayPostPicDialog(View view, Context context, String imageNum) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_post_pic);
        String strPhotoUrl;
        if (imageNum.equals("")) {
            strPhotoUrl = homeClassesArrayList.get((Integer) view.getTag()).getPostImage();
        } else {
            strPhotoUrl = homeClassesArrayList.get((Integer) view.getTag()).getMultiple_image().get(Integer.parseInt(imageNum));
        }
        String fName = homeClassesArrayList.get((Integer) view.getTag()).getFname();
        String lName = homeClassesArrayList.get((Integer) view.getTag()).getLname();

        TouchImageView img_profile_image = (TouchImageView) dialog.findViewById(R.id.img_profile_image);
        // Allows zooming up to four times the fitted size.
        img_profile_image.setMaxZoom(4f);
        TextView name = (TextView) dialog.findViewById(R.id.txt_name);
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        name.setText(fName + " " + lName);
        name.setTypeface(tfShruti);
        iv_close.setColorFilter(context.getResources().getColor(R.color.white));

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //Load post pic
        if (strPhotoUrl != null && !strPhotoUrl.equals("")) {
            // The path is treated as a local file, so this dialog is opened only from the
            // downloaded branches of onBindViewHolder.
            Uri uri = Uri.fromFile(new File(strPhotoUrl));
            setPicassoURI(String.valueOf(uri), img_profile_image);
        }

        dialog.show();
    }

    /**
     * Shows a popup built from popup_layout with a list filled by setSimpleList, anchored to the
     * bottom of the window that holds v.
     */
    public void onShowPopup(View v) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedView = layoutInflater.inflate(R.layout.popup_layout, null, false);
        ListView listView = (ListView) inflatedView.findViewById(R.id.commentsListView);
        LinearLayout layout = (LinearLayout) inflatedView.findViewById(R.id.headerLayout);

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        setSimpleList(listView);

        // Created with the screen width and height. setHeight below then replaces the height with
        // WRAP_CONTENT, so only the width stays full screen.
        final PopupWindow popWindow = new PopupWindow(inflatedView, width, height, true);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // An outside touch dismisses the window, and INPUT_METHOD_NEEDED lets the keyboard appear
        // over it when a field inside asks for it.
        popWindow.setOutsideTouchable(true);
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        popWindow.setAnimationStyle(R.style.PopupAnimation);

        // Closes the popup window on any touch down.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    popWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Placed at the bottom edge of the window, raised by 100 pixels.
        popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 100);
    }

    void setSimpleList(ListView listView) {
        ArrayList<String> contactsList = new ArrayList();
        for (int index = 0; index < 10; index++)
            contactsList.add("I am @ index " + index);

        final ArrayAdapter<String> contactArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                android.R.id.text1, contactsList);
        listView.setAdapter(contactArrayAdapter);
    }

    /**
     * Same check as isAppInstalled but through getPackageInfo with GET_ACTIVITIES.
     * NameNotFoundException means not installed.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Loads an image with the launcher icon as both placeholder and error image. On failure the
     * same load is tried once more without a callback, so a second failure just shows the error
     * image.
     */
    public void setPicassoURI(String ImageUri, final ImageView view) {
        Picasso.with(context).load(ImageUri).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(view, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                Picasso.with(context).load(ImageUri).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(view);
            }
        });
    }

    /**
     * The "blurImage" flag selects the blurred preview used for files not yet downloaded, and a
     * failed blurred load falls back to the plain image. Any other flag value takes the
     * cache-first avatar path.
     */
    public void setPicassoURLBlur(final String ImageUrl, final ImageView view, String blurImage) {
        if (blurImage.equals("blurImage")) {
            Picasso.with(context).load(ImageUrl).placeholder(R.mipmap.ic_launcher)
                    .transform(new BlurTransformation(context, 25, 1))
                    .error(R.mipmap.ic_launcher)
                    .into(view, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            Picasso.with(context).load(ImageUrl).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(view);
                        }
                    });
        } else {
            // The first attempt is cache only, through NetworkPolicy.OFFLINE. On a cache miss the
            // image is fetched with network access, with personal_pic as the placeholder both
            // times.
            Picasso.with(context).load(ImageUrl).networkPolicy(NetworkPolicy.OFFLINE).placeholder(R.mipmap.personal_pic).error(R.mipmap.ic_launcher).into(view, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    Picasso.with(context)
                            .load(ImageUrl)
                            .placeholder(R.mipmap.personal_pic)
                            .error(R.mipmap.ic_launcher)
                            .into(view);
                }
            });
        }
    }

}
