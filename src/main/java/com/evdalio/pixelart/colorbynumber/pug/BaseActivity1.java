/*
 * Base activity that wires a navigation drawer: setupDrawerContent fills the drawer header with
 * the saved user name and avatar, and makes the header and each menu item close the drawer and
 * open another screen. Most targets are started 200 ms later from a main-thread Handler with
 * transition animations switched off. The popular and top-user entries also call
 * SandBoxDemoApplication.showAds. User data comes from the SandboxSPF singleton and is read when
 * each step runs.
 */
package com.evdalio.pixelart.colorbynumber.pug;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;
import com.evdalio.pixelart.colorbynumber.tools.SandboxSPF;
import com.evdalio.pixelart.colorbynumber.view.CircleImageView;

/**
 * Abstract, so only subclasses are instantiated; they call setupDrawerContent with their own
 * drawer and navigation view.
 */
public abstract class BaseActivity1 extends FragmentActivity {
    /**
     * Start point handed to UserProfileActivity; only its x value is ever changed, by
     * setupDrawerContent, and y stays 0.
     */
    int[] startingLocation = new int[2];
    private CircleImageView ivMenuUserProfilePhoto;

    /**
     * Needs a navigation view whose first header holds the user_profile, ivMenuUserProfilePhoto
     * and name views, or the findViewById results are null and the calls on them throw.
     */
    public void setupDrawerContent(final DrawerLayout mDrawer, NavigationView navigationView) {
        // Adds to the existing x on each call, so a second setup call leaves x at 1000 rather than
        // 500.
        startingLocation[0] += 500;
        // Header click opens the user's profile
        LinearLayout headerLayout = (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.user_profile);
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failure to close the drawer is ignored here, and the profile still opens.
                try {
                    mDrawer.closeDrawer(Gravity.LEFT);
                } catch (Exception e) {

                }
                // The 200 ms delay lets the drawer close before the next screen starts;
                // overridePendingTransition(0, 0) then turns off the window animation.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // User id and name are read when the delayed task runs, so a change saved
                        // during the delay is the one used.
                        UserProfileActivity.startUserProfileFromLocation(startingLocation, BaseActivity1.this, SandboxSPF.getInstance().getUserid(), SandboxSPF.getInstance().getUserName());
                        overridePendingTransition(0, 0);
                    }
                }, 200);

            }
        });


        // Index 0 is the first header, the same view that holds the click target above.
        View headerLayoutMain = navigationView.getHeaderView(0);
        ivMenuUserProfilePhoto = (CircleImageView) headerLayoutMain.findViewById(R.id.ivMenuUserProfilePhoto);

        // The name is filled once here, so a later change to the saved name shows only after setup
        // runs again.
        TextView name = (TextView) headerLayoutMain.findViewById(R.id.name);
        name.setText(SandboxSPF.getInstance().getUserName());

        // An avatar string of three characters or fewer, such as an empty one, is skipped and the
        // view keeps its layout image; getAvatar must not return null.
        if (SandboxSPF.getInstance().getAvatar().length() > 3) {
            Uri uri = Uri.parse(SandboxSPF.getInstance().getAvatar());
            ivMenuUserProfilePhoto.setImageURI(uri);
        }
        // Setup drawer view
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Failure handling differs per item: new_work, following and popular break
                        // out when closing the drawer throws, so nothing opens, while top_user,
                        // shop and nav_rate_us ignore the error and carry on.
                        switch (menuItem.getItemId()) {
                            case R.id.new_work:
                                try {
                                    mDrawer.closeDrawer(Gravity.LEFT);
                                } catch (Exception e) {
                                    break;
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(BaseActivity1.this, NewImageActivity.class);
                                        BaseActivity1.this.startActivity(intent);
                                        overridePendingTransition(0, 0);
                                    }
                                }, 200);
                                break;

                            case R.id.following:
                                try {
                                    mDrawer.closeDrawer(Gravity.LEFT);
                                } catch (Exception e) {
                                    break;
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent1 = new Intent(BaseActivity1.this, ImageBookActivity2.class);
                                        BaseActivity1.this.startActivity(intent1);
                                        overridePendingTransition(0, 0);
                                    }
                                }, 200);

                                break;

                            case R.id.popular:
                                try {
                                    mDrawer.closeDrawer(Gravity.LEFT);
                                } catch (Exception e) {
                                    break;
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent1 = new Intent(BaseActivity1.this, PopularActivity.class);
                                        BaseActivity1.this.startActivity(intent1);
                                        overridePendingTransition(0, 0);
                                        // Ads are requested after the new activity starts, and
                                        // only for the popular and top-user entries.
                                        SandBoxDemoApplication.showAds();
                                    }
                                }, 200);
                                break;

                            case R.id.top_user:
                                try {
                                    mDrawer.closeDrawer(Gravity.LEFT);
                                } catch (Exception e) {
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent2 = new Intent(BaseActivity1.this, TopUserActivity.class);
                                        BaseActivity1.this.startActivity(intent2);
                                        overridePendingTransition(0, 0);
                                        SandBoxDemoApplication.showAds();
                                    }
                                }, 200);
                                break;
                            case R.id.nav_rate_us:
                                try {
                                    mDrawer.closeDrawer(Gravity.LEFT);
                                } catch (Exception e) {
                                }
                                // This item opens the store right away, without the 200 ms delay
                                // the other items use.
                                try {
                                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                    // Setting the package limits the intent to the Play Store app;
                                    // if it cannot be started, the catch below retries without
                                    // that limit.
                                    myAppLinkToMarket.setPackage("com.android.vending");
                                    startActivity(myAppLinkToMarket);
                                } catch (Exception ex) {
                                    // Play Store app missing: open the store page in any viewer
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                                break;
                            case R.id.user_work:
                                try {
                                    mDrawer.closeDrawer(Gravity.LEFT);
                                    // Unlike the other items, the posting sits inside the try, so
                                    // an exception from closing the drawer also skips opening the
                                    // page.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent1 = new Intent(BaseActivity1.this, ImageBookActivity.class);
                                            BaseActivity1.this.startActivity(intent1);
                                            overridePendingTransition(0, 0);
                                        }
                                    }, 200);
                                } catch (Exception e) {

                                }

                                break;


                            case R.id.shop:
                                try {
                                    mDrawer.closeDrawer(Gravity.LEFT);
                                } catch (Exception e) {
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent1 = new Intent(BaseActivity1.this, ShopingActivity.class);
                                        BaseActivity1.this.startActivity(intent1);
                                        overridePendingTransition(0, 0);
                                    }
                                }, 200);
                                break;
                        }
                        // Returning true for every id, including ones the switch does not handle,
                        // marks the tapped item as selected.
                        return true;
                    }
                });
    }

}
