package web.khetivadi.app.Profile;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import web.khetivadi.app.BackendScreens;
import web.khetivadi.app.HomeViewHolder;
import web.khetivadi.app.R;
import web.khetivadi.stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static web.khetivadi.app.BackendScreens.await;

@RunWith(RobolectricTestRunner.class)
public class CityPostActivityTest {

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void showsEachPostersNameWhichOpensTheirProfile() throws Exception {
        BackendScreens.start("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityPostActivity.class)
                .putExtra("city_id", "2").putExtra("city_name", "રાજકોટ");
        CityPostActivity activity = Robolectric.buildActivity(CityPostActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvCityPost);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        HomeViewHolder row = (HomeViewHolder) list.findViewHolderForAdapterPosition(5); // post 10, by user 4
        assertEquals("મહેશ જાડેજા", row.tv_userName.getText().toString());
        assertEquals("રમેશ પટેલ", ((HomeViewHolder) list.findViewHolderForAdapterPosition(4)).tv_userName.getText().toString());

        row.tv_userName.performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendsProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("4", profile.getStringExtra("friendsId"));
        assertEquals("જસદણ", profile.getStringExtra("village_name"));
    }
}
