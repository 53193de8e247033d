/*
 * Specialises FriendsProfileAdapter by swapping in a row layout that has a poster header and by
 * overriding two steps. newViewHolder builds a HomeViewHolder; onBindViewHolder lets the base
 * class bind the shared parts, casts the holder back and adds the poster's name, photo and profile
 * links. displayPostPicDialog opens the tapped picture of the post whose position is held in the
 * view's tag.
 */
package web.khetivadi.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;

import web.khetivadi.app.FriendsProfileViewHolder;
import web.khetivadi.app.FullScreenImageActivity;
import web.khetivadi.app.HomeViewHolder;
import web.khetivadi.app.Profile.FriendsProfileActivity;
import web.khetivadi.app.Profile.PostListHost;
import web.khetivadi.app.R;
import web.khetivadi.app.model.HomeClass;

/**
 * A city's feed, and the Home tab's: FriendsProfileAdapter's rows for the posts of many farmers,
 * each headed by its poster's name and photo, which open that farmer's profile; a downloaded
 * picture opens full screen under the poster's name.
 */
public class CityPostAdapter extends FriendsProfileAdapter {

    public CityPostAdapter(RecyclerView recyclerView, Context context, ArrayList<HomeClass> cityPostArrayList, PostListHost host) {
        super(recyclerView, context, cityPostArrayList, host);
    }

    @Override
    FriendsProfileViewHolder newViewHolder(ViewGroup parent) {
        // The inflated view goes into the inherited view field.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_post_adapter, parent, false);
        // onBindViewHolder casts every holder to HomeViewHolder, so this must keep returning one.
        return new HomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FriendsProfileViewHolder mViewHolder, int position) {
        // The base binding runs first; this method adds only the poster header and its clicks.
        super.onBindViewHolder(mViewHolder, position);
        HomeViewHolder homeViewHolder = (HomeViewHolder) mViewHolder;
        final HomeClass post = homeClassesArrayList.get(position);

        homeViewHolder.tv_userName.setText(post.getFname() + " " + post.getLname());
        homeViewHolder.tv_userName.setTypeface(tfShrutiBold);
        // Offline the poster's photo is the local copy the city feed downloaded.
        String profileImage = post.getProfile_image();
        // An empty profile image leaves the photo view as the layout or the base binding left it.
        if (!profileImage.equals("")) {
            // Online the string is used as a URL; offline it is taken as a file path and turned
            // into a file: URI.
            setPicassoURLBlur(mConnectionDetector.isConnectingToInternet() ? profileImage : String.valueOf(Uri.fromFile(new File(profileImage))), homeViewHolder.iv_profile_image, "");
        }

        // One listener serves both the name and the photo. It captures the post bound now, and a
        // recycled row gets a new listener on its next bind.
        View.OnClickListener openProfile = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, FriendsProfileActivity.class);
                i.putExtra("friendsId", post.getUserId());
                i.putExtra("userName", post.getFname() + " " + post.getLname());
                i.putExtra("ProfilePhoto", post.getProfile_image());
                i.putExtra("city_id", post.getCity_id());
                i.putExtra("city_name", post.getCity_name());
                i.putExtra("village_name", post.getVillage_name());
                context.startActivity(i);
            }
        };
        homeViewHolder.tv_userName.setOnClickListener(openProfile);
        homeViewHolder.iv_profile_image.setOnClickListener(openProfile);
    }

    @Override
    public void displayPostPicDialog(View view, Context context, String imageNum) {
        // The view's tag must hold the row position as an Integer, or the cast fails.
        HomeClass post = homeClassesArrayList.get((Integer) view.getTag());
        // An empty imageNum means the single post image; any other value is an index into the
        // multi-image list, e.g. "2" opens the third image.
        String picture = imageNum.equals("") ? post.getPostImage() : post.getMultiple_image().get(Integer.parseInt(imageNum));
        // The picture is always passed as a file: URI, so it must already be a local path.
        context.startActivity(new Intent(context, FullScreenImageActivity.class)
                .putExtra("url", Uri.fromFile(new File(picture)).toString())
                .putExtra("fname", post.getFname()).putExtra("lname", post.getLname()));
    }
}
