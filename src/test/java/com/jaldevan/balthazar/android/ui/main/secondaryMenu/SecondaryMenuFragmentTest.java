package com.jaldevan.balthazar.android.ui.main.secondaryMenu;

import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.ShadowEventBus;
import com.jaldevan.balthazar.android.TestBackend;
import com.jaldevan.balthazar.android.core.datasources.DatasourceFactory;
import com.jaldevan.balthazar.android.ui.main.MainActivity;
import com.jaldevan.balthazar.android.ui.main.MainScreens;
import com.jaldevan.balthazar.android.ui.main.about.AboutFragment;
import com.jaldevan.balthazar.android.ui.main.catalogApps.ApplicationCatalogFragment;
import com.jaldevan.balthazar.android.ui.main.jobs.tests.JobTestListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")
public class SecondaryMenuFragmentTest {

    @Test
    public void eachEntryOpensItsScreen() {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.loginProfiledMember(context);
        MainActivity activity = MainScreens.openSynchronized(context);

        activity.replaceContentFragment(SecondaryMenuFragment.newInstance(
                DatasourceFactory.contentDatasource(context).getCategory("cat-plus")), false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.secondary_menu_category_list_recyclerview);
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        List<Class<?>> opened = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            MainScreens.layout(list);
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            opened.add(MainScreens.content(activity).getClass());
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
        assertEquals(Arrays.asList(ApplicationCatalogFragment.class, AboutFragment.class, JobTestListFragment.class), opened);
    }
}
