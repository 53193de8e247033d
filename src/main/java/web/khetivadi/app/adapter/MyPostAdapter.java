/*
 * Binds a list of HomeClass posts to RecyclerView rows. Each row shows the author, a relative post
 * time, optional HTML text in a WebView, an approval label, and one media block chosen by the post
 * type: images for "1", a video thumbnail with a play button for "2", or a document icon and name
 * for "3". Taps open picture dialogs, PlayVideoActivity, LinkWebviewActivity or an external
 * viewer. A scroll listener added in the constructor asks an OnLoadMoreListener for more items
 * near the end of the list, and isLoading blocks further requests until setLoaded is called. In
 * selection mode, row checkboxes write a "0"/"1" flag into each post and report it to
 * MyPostFragment.
 */
package web.khetivadi.app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import web.khetivadi.app.LinkWebviewActivity;
import web.khetivadi.app.MyPostViewHolder;
import web.khetivadi.app.R;
import web.khetivadi.app.fragment.MyPostFragment;
import web.khetivadi.app.interfaces.OnLoadMoreListener;
import web.khetivadi.app.model.HomeClass;
import web.khetivadi.app.util.Common;
import web.khetivadi.app.util.ConnectionDetector;
import web.khetivadi.app.video.PlayVideoActivity;

public class MyPostAdapter extends RecyclerView.Adapter<MyPostViewHolder> {
    Context context;
    LayoutInflater inflater;
    ConnectionDetector mConnectionDetector;
    Typeface tfRoboto;
    /**
     * Holds the item view inflated most recently in onCreateViewHolder; each inflation replaces
     * it, so it refers to one row only.
     */
    View view;
    /**
     * Both are overwritten per row. doc_name gets the document name shown by the bind, and
     * filePath gets the name looked up on storage when a document icon is tapped.
     */
    public String filePath = "", doc_name = "";
    Activity activity;
    RecyclerView recyclerViewNew;
    /**
     * The constructor replaces this with the caller's list itself, not a copy. Items the fragment
     * adds and check flags set here are therefore seen on both sides, and the adapter itself never
     * calls a notify method.
     */
    ArrayList<HomeClass> homeClassesArrayList = new ArrayList<>();
    /**
     * Screen size in pixels, read in onCreateViewHolder. width also becomes the height of the
     * multi-image area, which makes that area as tall as the screen is wide.
     */
    int width, height;
    MyPostFragment myPostFragment;
    /**
     * Selection mode, fixed at construction; when true, every bound row shows its delete checkbox.
     */
    boolean flagCheck = false;
    /**
     * Five slots each, where index i is photo i+1 of a row; onBindViewHolder rebuilds them from
     * the bound holder before use.
     */
    ImageView[] IMGS;
    TextView[] TEXTVIEWS;
    RelativeLayout[] RL_MAIN_IMAGEVIEWS;
    /**
     * Copy of the bound post's image list, shared by all rows and replaced on each multi-image
     * bind. multiple_filesizeNew is replaced only when the post has sizes.
     */
    ArrayList<String> multiple_imageNew = new ArrayList<>();
    ArrayList<String> multiple_filesizeNew = new ArrayList<>();
    Typeface tfShruti;

    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * True from a load-more request until setLoaded is called, so a fast scroll does not call
     * onLoadMore again while the next page is fetched.
     */
    private boolean isLoading;
    /**
     * Rows from the end that trigger loading. With 1, the check last + 1 >= total holds only when
     * the final item is visible.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;

    /**
     * context must be an Activity, because it is cast here and later used for toasts. The
     * RecyclerView must already have its layout manager, because addLoadMoreScrollListener reads
     * it during construction. itemResults is kept by reference, and the font asset is loaded once
     * for every user name.
     */
    public MyPostAdapter(RecyclerView recyclerView, Context context, ArrayList<HomeClass> itemResults, MyPostFragment myPostFragment, boolean flagCheck) {
        this.context = context;
        this.activity = (Activity) context;
        this.homeClassesArrayList = itemResults;
        this.myPostFragment = myPostFragment;
        this.flagCheck = flagCheck;
        inflater = LayoutInflater.from(this.context);
        mConnectionDetector = new ConnectionDetector(context);
        this.recyclerViewNew = recyclerView;
        addLoadMoreScrollListener(recyclerViewNew);
        tfShruti = Typeface.createFromAsset(context.getAssets(), "fonts/shruti.ttf");
    }

    @Override
    public MyPostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mypost_adapter_new, parent, false);
        MyPostViewHolder holder = new MyPostViewHolder(view);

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

        // The settings belong to the WebView held by the holder, so they stay in place when the
        // row is recycled.
        WebSettings webSettings = holder.myWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        holder.myWebview.setWebChromeClient(new WebChromeClient());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Read again for every new holder; the values stay the same unless the screen changes.
        DisplayMetrics displayMetrics = Common.getDeviceScreenHeightWidth(context);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyPostViewHolder mViewHolder,final int position) {
        final HomeClass currentListData = homeClassesArrayList.get(position);
        final String mTitle = currentListData.getText();
        final String mUploadedPhoto = currentListData.getPostImage();
        final String fname = currentListData.getFname();
        final String lname = currentListData.getLname();
        String profile_image = currentListData.getProfile_image();
        String created_at = currentListData.getCreated_at();
        String active = currentListData.getActive();
        String dataType = currentListData.getType();

        final String video_thumbnail = currentListData.getVideoThumbail();
        final ArrayList<String> check_download = currentListData.getCheckDownload();
        ArrayList<String> multiple_image = currentListData.getMultiple_image();
        ArrayList<String> multiple_filesize = currentListData.getMultiple_filesize();

        // Non-empty text hides every media view and shows the WebView. The type branch below runs
        // afterwards and turns on the media the post has, so a post can show both text and media.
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

        } else
            mViewHolder.myWebview.setVisibility(View.GONE);

        // Type "1" shows images, "2" a video thumbnail and "3" a document. Any other value, or an
        // empty one, leaves the media views as the text check left them.
        if (dataType != null && !dataType.equals("")) {
            if (dataType.equals("1")) {
                // A non-empty image list takes precedence over the single post image.
                if (multiple_image != null && multiple_image.size() > 0) {
                    mViewHolder.iv_play_button.setVisibility(View.GONE);
                    mViewHolder.ll_doc_layout.setVisibility(View.GONE);
                    mViewHolder.img_post_photo.setVisibility(View.GONE);

                    ViewGroup.LayoutParams params = null;
                    try {
                        // The image area gets a height equal to the screen width, which gives a
                        // square block. An exception here, such as null LayoutParams, is caught
                        // and the old height stays.
                        params = mViewHolder.ll_img_main.getLayoutParams();
                        params.height = width;
                        mViewHolder.ll_img_main.setLayoutParams(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (multiple_image.size() > 0) {
                        // Copied into the shared field that the slot loop below reads.
                        multiple_imageNew = new ArrayList<>();
                        for (int i_multiple = 0; i_multiple < multiple_image.size(); i_multiple++) {
                            multiple_imageNew.add(multiple_image.get(i_multiple));
                        }
                    }

                    // Sizes are copied only when present; otherwise the field keeps the list from
                    // an earlier row.
                    if (multiple_filesize != null && multiple_filesize.size() > 0) {
                        multiple_filesizeNew = new ArrayList<>();
                        for (int i_multiple = 0; i_multiple < multiple_filesize.size(); i_multiple++) {
                            multiple_filesizeNew.add(multiple_filesize.get(i_multiple));
                        }
                    }
                    // A single image needs only the first slot, so the lower container is hidden;
                    // two or more images show it.
                    if (multiple_imageNew.size() == 1)
                        mViewHolder.ll_home_Adapter_images_view_below.setVisibility(View.GONE);
                    else
                        mViewHolder.ll_home_Adapter_images_view_below.setVisibility(View.VISIBLE);

                    // The bound row's own views: the arrays filled in onCreateViewHolder hold the holder created last.
                    IMGS = new ImageView[]{mViewHolder.img_post_photo1, mViewHolder.img_post_photo2, mViewHolder.img_post_photo3, mViewHolder.img_post_photo4, mViewHolder.img_post_photo5};
                    TEXTVIEWS = new TextView[]{mViewHolder.tv_download_button_post_photo1, mViewHolder.tv_download_button_post_photo2, mViewHolder.tv_download_button_post_photo3, mViewHolder.tv_download_button_post_photo4, mViewHolder.tv_download_button_post_photo5};
                    RL_MAIN_IMAGEVIEWS = new RelativeLayout[]{mViewHolder.rl_post_photo1, mViewHolder.rl_post_photo2, mViewHolder.rl_post_photo3, mViewHolder.rl_post_photo4, mViewHolder.rl_post_photo5};
                    // A recycled row may still show a longer post's last images.
                    for (int i = multiple_imageNew.size(); i < RL_MAIN_IMAGEVIEWS.length; i++)
                        RL_MAIN_IMAGEVIEWS[i].setVisibility(View.GONE);

                    // Puts image i in slot i and hides that slot's download label. There are five
                    // slots, so the loop relies on a post having at most five images.
                    for (int i = 0; i < multiple_imageNew.size(); i++) {
                        String uri = multiple_imageNew.get(i).toString();
                        TEXTVIEWS[i].setVisibility(View.GONE);
                        RL_MAIN_IMAGEVIEWS[i].setVisibility(View.VISIBLE);
                        IMGS[i].setVisibility(View.VISIBLE);
                        setGlideURI(uri, IMGS[i]);
                        // The tag holds the adapter position, which displayPostPicDialog reads
                        // back to find the post.
                        IMGS[i].setTag(position);
                        // Copied into a final local so that each listener keeps its own index. For
                        // the third image, imageIndex is 2 and the dialog loads
                        // getMultiple_image().get(2).
                        final int imageIndex = i;
                        IMGS[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                displayPostPicDialog(view, context, String.valueOf(imageIndex));
                            }
                        });
                    }
                } else if (mUploadedPhoto != null && !mUploadedPhoto.equals("")) {
                    mViewHolder.iv_play_button.setVisibility(View.GONE);
                    mViewHolder.ll_doc_layout.setVisibility(View.GONE);
                    mViewHolder.img_post_photo.setVisibility(View.VISIBLE);
                    mViewHolder.img_post_photo.setTag(position);
                    // check_download must have at least one element. "0" loads the photo from its
                    // remote URL; any other value treats mUploadedPhoto as a local path and turns
                    // it into a file URI for Glide.
                    if (check_download.get(0).equals("0")) {
                        setGlideURL(mUploadedPhoto, mViewHolder.img_post_photo);
                    } else {
                        mViewHolder.iv_play_button.setVisibility(View.GONE);
                        setGlideURI(String.valueOf(Uri.fromFile(new File(mUploadedPhoto))), mViewHolder.img_post_photo);
                        mViewHolder.img_post_photo.setTag(position);
                        // Only the local-file case sets a full-size dialog here. The empty index
                        // tells displayPostPicDialog to use getPostImage.
                        mViewHolder.img_post_photo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                displayPostPicDialog(view, context, "");
                            }
                        });
                    }
                }
            } else if (dataType.equals("2")) {
                // Video rows put the thumbnail in the main image view, and the play button over it
                // starts playback.
                mViewHolder.ll_doc_layout.setVisibility(View.GONE);
                mViewHolder.iv_play_button.setVisibility(View.VISIBLE);
                mViewHolder.img_post_photo.setVisibility(View.VISIBLE);
                mViewHolder.iv_play_button.setTag(position);

                // Connectivity decides what tapping play does for a video that is not downloaded:
                // online it opens the remote URL, offline it shows a toast. Downloaded videos play
                // from local files in both cases.
                if (mConnectionDetector.isConnectingToInternet()) {
                    if (video_thumbnail != null && !video_thumbnail.equals("")) {
                        // "0" means the video and thumbnail are remote. Any other value treats
                        // mUploadedPhoto and video_thumbnail as local paths, which are wrapped in
                        // file URIs.
                        if (check_download.get(0).equals("0")) {
                            setGlideURL(video_thumbnail, mViewHolder.img_post_photo);
                            mViewHolder.iv_play_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intentPlayVideo = new Intent(context, PlayVideoActivity.class);
                                    intentPlayVideo.putExtra("videoURL", mUploadedPhoto);
                                    intentPlayVideo.putExtra("videoThumbnail", video_thumbnail);
                                    context.startActivity(intentPlayVideo);
                                }
                            });
                        } else {
                            Uri uri = Uri.fromFile(new File(video_thumbnail));
                            final Uri videoUri = Uri.fromFile(new File(mUploadedPhoto));
                            setGlideURI(String.valueOf(uri), mViewHolder.img_post_photo);
                            mViewHolder.iv_play_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intentPlayVideo = new Intent(context, PlayVideoActivity.class);
                                    intentPlayVideo.putExtra("videoURL", videoUri.toString());
                                    intentPlayVideo.putExtra("videoThumbnail", uri.toString());
                                    context.startActivity(intentPlayVideo);
                                }
                            });
                        }
                    } else if (video_thumbnail != null && video_thumbnail.equals("")) {
                        // With no thumbnail, a black placeholder of 250 dp, converted to pixels by
                        // Common, keeps the row at a fixed height. A null thumbnail skips this and
                        // leaves the view as it was.
                        mViewHolder.img_post_photo.setBackgroundResource(R.color.black);
                        int imgheight = Common.convertDpToPixel(250, context);
                        mViewHolder.img_post_photo.getLayoutParams().height = imgheight;
                        mViewHolder.img_post_photo.requestLayout();
                    }
                } else {
                    if (video_thumbnail != null && !video_thumbnail.equals("")) {
                        if (check_download.get(0).equals("0")) {
                            setGlideURL(video_thumbnail, mViewHolder.img_post_photo);
                            mViewHolder.iv_play_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Offline with a remote video, the play button only asks the
                                    // user to download it first.
                                    Common.displayCustomToast(activity, context.getResources().getString(R.string.download_first), "short");
                                }
                            });
                        } else {
                            Uri uri = Uri.fromFile(new File(video_thumbnail));
                            final Uri videoUri = Uri.fromFile(new File(mUploadedPhoto));
                            setGlideURI(String.valueOf(uri), mViewHolder.img_post_photo);
                            mViewHolder.iv_play_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intentPlayVideo = new Intent(context, PlayVideoActivity.class);
                                    intentPlayVideo.putExtra("videoURL", videoUri.toString());
                                    intentPlayVideo.putExtra("videoThumbnail", uri.toString());
                                    context.startActivity(intentPlayVideo);
                                }
                            });
                        }
                    } else if (video_thumbnail != null && video_thumbnail.equals("")) {
                        mViewHolder.img_post_photo.setBackgroundResource(R.color.black);
                        int imgheight = Common.convertDpToPixel(250, context);
                        mViewHolder.img_post_photo.getLayoutParams().height = imgheight;
                        mViewHolder.img_post_photo.requestLayout();
                    }
                }

            } else if (dataType.equals("3")) {
                // Document rows show a type icon from the file extension, the file name taken from
                // the URL, and a tap that prefers a copy already on the device.
                mViewHolder.iv_play_button.setVisibility(View.GONE);
                mViewHolder.img_post_photo.setVisibility(View.GONE);
                mViewHolder.ll_doc_layout.setVisibility(View.VISIBLE);
                doc_name = "";
                if (mUploadedPhoto != null && !mUploadedPhoto.equals("")) {
                    String extension = Common.getFileExt(mUploadedPhoto);
                    // Matching uses only the exact spellings listed. Any other extension, such as
                    // a mixed-case one, leaves iv_doc with the image it already had.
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
                // doc_name was reset just above, so a malformed URL shows an empty name instead of
                // the previous row's name.
                try {
                    if (mUploadedPhoto != null && !mUploadedPhoto.equals("")) {
                        doc_name = Common.getFileNameFromUrl(new URL(mUploadedPhoto));
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                mViewHolder.txt_doc_name.setText(doc_name);
                mViewHolder.iv_doc.setTag(position);
                mViewHolder.iv_doc.setOnClickListener(new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onClick(View v) {
                        // Checks the public Downloads folder first, then the external storage
                        // root, for a file with the URL's name, and opens the first match with
                        // ACTION_VIEW. If neither exists, the remote URL itself goes to whatever
                        // app handles it.
                        if (mUploadedPhoto != null && !mUploadedPhoto.equals("")) {
                            filePath = "";
                            try {
                                filePath = Common.getFileNameFromUrl(new URL(mUploadedPhoto));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            File extStore = Environment.getExternalStorageDirectory();
                            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

                            final File fileExternal = new File(downloadsDir.getAbsolutePath() + "/" + filePath);
                            final File fileExternalOut = new File(extStore.getAbsolutePath() + "/" + filePath);
                            Log.d("ExternalPath :", "" + fileExternal);
                            Log.d("ExternalPathOut :", "" + fileExternalOut);

                            if (fileExternal.exists()) {
                                Log.d("External Storage", "File is Existed");
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.fromFile(fileExternal));
                                // FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack
                                // once the user leaves it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                try {
                                    view.getContext().startActivity(intent);

                                } catch (ActivityNotFoundException e) {
                                    // When no installed app can open the file, a toast replaces
                                    // the crash that ActivityNotFoundException would otherwise
                                    // cause.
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

        // Loaded only when a URL exists. DiskCacheStrategy.ALL caches both the original and the
        // resized image, and the personal placeholder shows while loading.
        if (profile_image != null && !profile_image.equals("")) {
            Glide.with(context).load(profile_image).apply(new RequestOptions()
                    .placeholder(R.mipmap.personal_pic)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)).into(mViewHolder.iv_profile_image);
        }
        // The stored time is reformatted to "dd-MM-yyyy hh:mm aa" and parsed back with the same
        // pattern, so seconds are dropped and the relative time is accurate only to the minute. A
        // failure while parsing or building the span is caught and leaves tv_postTime unchanged.
        String date = Common.changeDateFormat(created_at, "yyyy-MM-dd H:mm:ss", "dd-MM-yyyy hh:mm aa");
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            Date past = formatter.parse(date);
            long now = System.currentTimeMillis();
            // Measures from the current clock with a minimum resolution of seconds;
            // FORMAT_ABBREV_RELATIVE asks for the short wording.
            CharSequence relativeTimeStr = DateUtils.getRelativeTimeSpanString(past.getTime(), now, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
            mViewHolder.tv_postTime.setText(relativeTimeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mViewHolder.tv_userName.setText(fname + " " + lname);
        mViewHolder.tv_userName.setTypeface(tfShruti);
        mViewHolder.myWebview.setPadding(0, 0, 0, 0);
        // Loads the post text as UTF-8 HTML with empty base and history URLs, so markup in the
        // text renders.
        mViewHolder.myWebview.loadDataWithBaseURL("", mTitle, "text/html", "UTF-8", "");
        // Every link the user follows goes to LinkWebviewActivity; returning true stops the row's
        // WebView from navigating by itself.
        mViewHolder.myWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent(context, LinkWebviewActivity.class);
                i.putExtra("url", url);
                context.startActivity(i);
                return true;
            }
        });

        // The tag round trip gives back position itself. getActive must not be null: "0" shows the
        // not-approved label and any other value hides it.
        mViewHolder.tlv_visibility.setTag(position);
        final int taggedPosition = Integer.parseInt(mViewHolder.tlv_visibility.getTag().toString());
        if (homeClassesArrayList.get(taggedPosition).getActive().equals("0")) {
            mViewHolder.tlv_visibility.setVisibility(View.VISIBLE);
            mViewHolder.tlv_visibility.setPrimaryText(R.string.not_approved);
        }else{
            mViewHolder.tlv_visibility.setVisibility(View.GONE);
        }
        mViewHolder.iv_profile_image.setTag(position);

        mViewHolder.iv_profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayProfilePicDialog(view, context);
            }
        });

        // In selection mode the fragment's own chb_delete is shown as well, and each row's box
        // mirrors the post's flag, checked for "1". getCheck must not be null.
        if (flagCheck) {
            mViewHolder.chb_delete.setVisibility(View.VISIBLE);
            myPostFragment.chb_delete.setVisibility(View.VISIBLE);
            if (homeClassesArrayList.get(position).getCheck().equals("1")) {
                mViewHolder.chb_delete.setChecked(true);
                }
            else
                mViewHolder.chb_delete.setChecked(false);
        } else {
            mViewHolder.chb_delete.setVisibility(View.GONE);
            myPostFragment.chb_delete.setVisibility(View.GONE);
        }

        mViewHolder.chb_delete.setTag(position);

        // Toggles the flag of the tagged post between "0" and "1" and passes the new value to
        // MyPostFragment.setCheckPosition. The fragment and the shared list therefore agree on
        // which posts are selected.
        mViewHolder.chb_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.parseInt(view.getTag().toString());
                if (homeClassesArrayList.get(pos).getCheck().equals("0")) {
                    homeClassesArrayList.get(pos).setCheck("1");
                    myPostFragment.setCheckPosition(pos, "1");
                    homeClassesArrayList.get(pos).setCheck("1");
                } else {
                    homeClassesArrayList.get(Integer.parseInt(view.getTag().toString())).setCheck("0");
                    myPostFragment.setCheckPosition(pos, "0");
                    homeClassesArrayList.get(pos).setCheck("0");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return homeClassesArrayList.size();
    }

    /**
     * Call this once a requested page has been added; until then, onScrolled will not call
     * onLoadMore again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * May be set after construction. Until it is, reaching the end still sets isLoading without
     * any request being made.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Attaches the scroll check that drives paging. If the layout manager is not a
     * LinearLayoutManager, the cast throws, the catch swallows the error and the list gets no
     * load-more listener.
     */
    public void addLoadMoreScrollListener(RecyclerView recyclerView) {
        try {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Both values are read again on every scroll event, however small.
                    totalItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getItemCount();
                    lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Fires when the last visible position plus visibleThreshold reaches the item
                    // count. With 20 items and a threshold of 1, position 19 gives 20 <= 20 and
                    // loads, while position 18 gives 20 <= 19 and waits.
                    if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so setLoaded is needed before
                        // any later request.
                        isLoading = true;
                    }
                }
            });
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Shows a dialog without a title bar holding the author's name and larger profile picture for
     * the row whose position is stored in the tapped view's tag. The close icon is tinted white
     * and dismisses the dialog. Without a photo URL, the layout's own image stays.
     */
    public void displayProfilePicDialog(View view, Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_profile_pic);

        // The (int) cast unboxes the Integer tag set in onBindViewHolder.
        String strPhotoUrl = homeClassesArrayList.get((int) view.getTag()).getProfile_image();
        String fName = homeClassesArrayList.get((int) view.getTag()).getFname();
        String lName = homeClassesArrayList.get((int) view.getTag()).getLname();

        ImageView img_profile_image = dialog.findViewById(R.id.img_profile_image);
        TextView name = dialog.findViewById(R.id.txt_name);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);

        name.setText(fName + " " + lName);
        name.setTypeface(tfShruti);

        iv_close.setColorFilter(context.getResources().getColor(R.color.white));
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (strPhotoUrl != null && !strPhotoUrl.equals("")) {
            Glide.with(context).load(strPhotoUrl).apply(new RequestOptions()
                    .placeholder(R.mipmap.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)).into(img_profile_image);
        }

        dialog.show();
    }

    /**
     * Shows a post picture in the same kind of dialog. An empty imageNum selects getPostImage;
     * otherwise imageNum is parsed as an index into getMultiple_image, so "0" gives the first
     * image.
     */
    public void displayPostPicDialog(View view, Context context, String imageNum) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_post_pic);

        String strPhotoUrl = "";
        if (imageNum.equals(""))
            strPhotoUrl = homeClassesArrayList.get((int) view.getTag()).getPostImage();
        else
            strPhotoUrl = homeClassesArrayList.get((int) view.getTag()).getMultiple_image().get(Integer.parseInt(imageNum));

        String fName = homeClassesArrayList.get((int) view.getTag()).getFname();
        String lName = homeClassesArrayList.get((int) view.getTag()).getLname();

        ImageView img_profile_image = dialog.findViewById(R.id.img_profile_image);
        TextView name = dialog.findViewById(R.id.txt_name);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);

        name.setText(fName + " " + lName);
        name.setTypeface(tfShruti);

        iv_close.setColorFilter(context.getResources().getColor(R.color.white));
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (strPhotoUrl != null && !strPhotoUrl.equals("")) {
            // setGlideURI is used so that both remote URLs and local file URIs load.
            setGlideURI(strPhotoUrl, img_profile_image);
        }

        dialog.show();
    }

    /**
     * Loads a remote URL or a file URI string into view, showing the app icon while loading. Glide
     * ties the request to context and caches both the original and the resized copy.
     */
    public void setGlideURI(String ImageUri, ImageView view) {
        Glide.with(context).load(ImageUri).apply(new RequestOptions()
                .placeholder(R.mipmap.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(view);
    }

    /**
     * Uses the same request options as setGlideURI; the callers use this name when they pass
     * remote URLs.
     */
    public void setGlideURL(String ImageUrl, ImageView view) {
        Glide.with(context).load(ImageUrl).apply(new RequestOptions()
                .placeholder(R.mipmap.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(view);
    }
}
