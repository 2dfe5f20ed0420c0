/*
 * Shows the locally stored ads in a ViewPager that advances by itself, and counts taps on them.
 * When the activity is created, rows of tbl_AdImage with ad_type 'ADS' are read into three
 * parallel lists of bitmaps, URLs and image ids. setUpViewPager then builds the pager and a Timer
 * over those lists. A tap on a page first records the click in tbl_ClickCount through
 * insertUpdateRecord and then opens that ad's URL. The page listener and the timer task share
 * current_index, so swipes and automatic advances carry on from the same page; onDetach stops the
 * timer.
 */
package com.aldalia.pharmanxt.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aldalia.pharmanxt.R;
import com.aldalia.pharmanxt.activity.SplashScreen;
import com.aldalia.pharmanxt.com.marg.dial2Pharma.Services.DataBase;
import com.aldalia.pharmanxt.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AddFragment extends Fragment
{

    ViewPager pager;
    ScreenSlidePagerAdapter screenSlidePagerAdapter;
    DataBase dataBase;
    Timer timer;
    TimerTask timerTask;
    /**
     * current_index is the page the timer moves on from. Both the timer thread and the page
     * listener write it.
     */
    int current_index = 0, mSelectedPosition;
    /**
     * The three lists are filled in the same order, so index i in each refers to the same ad row
     * and to pager position i.
     */
    ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
    ArrayList<String> image_urls = new ArrayList<>();
    ArrayList<String> image_ids = new ArrayList<>();
    /**
     * Read from preferences in onCreate and stored with each new click row as ref_id and
     * user_name.
     */
    String mRefId = "", mUserName = "";

    public AddFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        dataBase = new DataBase(getActivity());
        mRefId = SplashScreen.getPreferences("partyId", "");
        mUserName = SplashScreen.getPreferences("mName", "");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_add, container, false);
        pager = rootView.findViewById(R.id.ad_pager);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        try
        {
            dataBase.open();
            String qry = "Select image,url,image_id FROM "
                    + "tbl_AdImage WHERE ad_type='ADS'";

            Cursor cur = dataBase.getAll(qry);
            // With no ad rows the pager gets no adapter and no timer is started.
            if (cur.getCount() > 0)
            {
                image_urls.clear();
                image_ids.clear();
                bitmapArrayList.clear();
                if (cur.moveToFirst())
                {
                    do
                    {
                        // Column indexes follow the select list: 0 is the image blob, 1 the url
                        // and 2 the image_id.
                        byte[] image = cur.getBlob(0);
                        image_urls.add(cur.getString(1));
                        image_ids.add(cur.getString(2));
                        Bitmap bm = Utils.getImage(image);
                        bitmapArrayList.add(bm);
                    } while (cur.moveToNext());

                }
                dataBase.close();
                setUpViewPager();
            }
            cur.close();
            dataBase.close();
        }
        catch (SQLException sqlException)
        {
            sqlException.printStackTrace();
        }
    }

    private void setUpViewPager()
    {
        // The adapter keeps this same list object, so its pages are exactly the bitmaps just
        // loaded.
        screenSlidePagerAdapter = new ScreenSlidePagerAdapter(bitmapArrayList);
        pager.setAdapter(screenSlidePagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Syncing current_index here makes the timer advance from the page the user swiped
                // to, not from an older one.
                mSelectedPosition = position;
                current_index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        // Advances the ad pager every 4 seconds, wrapping back to the first page
        timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // This runs on the timer's own thread, so each page change is posted to the UI
                // thread. For 3 ads the index goes 0, 1, 2 and then back to 0. The jump back skips
                // the smooth scroll, so it lands on the first page directly instead of sliding
                // back across the others.
                if (current_index == bitmapArrayList.size() - 1)
                {
                    current_index = 0;
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            pager.setCurrentItem(current_index, false);
                        }
                    });
                } else
                {
                    current_index = current_index + 1;
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            pager.setCurrentItem(current_index, true);
                        }
                    });
                }

            }
        };
        // Cancelling an earlier timer keeps repeated setups from running two tasks that both
        // advance the pager. The first advance comes after 4000 ms, and later ones follow every
        // 4000 ms.
        if (timer != null)
        {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(timerTask, 4000, 4000);


    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

    }

    /**
     * pos is a pager position and indexes image_ids. If the click row for that image exists, its
     * count goes up by one (for example 3 to 4) and date_time is refreshed. Otherwise a row is
     * inserted with count 1. A failed lookup returns before anything is written.
     */
    public void insertUpdateRecord(int pos)
    {
        Cursor cs;
        boolean found;
        try
        {
            String image_id = image_ids.get(pos);
            dataBase.open();
            String qry = "SELECT _id,count FROM tbl_ClickCount WHERE image_id="
                    + "'" + image_id + "'";
            cs = dataBase.getAll(qry);
            found = cs.moveToFirst();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        if (found)
        {
            try
            {
                String idU = cs.getString(0);
                ContentValues contentValues = new ContentValues();
                contentValues.put("date_time", Utils.getCurrentDate24HourFormat());
                contentValues.put("count", cs.getInt(1) + 1);
                // The stCol true branch puts the quoted id straight into the where clause, so the
                // "sd" argument is never used.
                dataBase.update("tbl_ClickCount", contentValues, "_id", "'" + idU + "'", "sd", true);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            try
            {
                ContentValues contentValues = new ContentValues();

                contentValues.put("type","ADS");
                contentValues.put("image_id",image_ids.get(pos));
                contentValues.put("date_time",Utils.getCurrentDate24HourFormat());
                contentValues.put("source_id", "PharmaNxtApp");
                contentValues.put("user_name",mUserName);
                contentValues.put("ref_id",mRefId);
                contentValues.put("reg_type", "2");
                contentValues.put("msg","message");
                contentValues.put("count",1);

                dataBase.insert("tbl_ClickCount",contentValues);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        // The cursor is closed only here, after the found branch has read _id and count from it.
        try
        {
            cs.close();
            dataBase.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * If several rows share the image id, the count of the last one read is returned; with no row
     * it returns 0.
     */
    public int getClickCount(String image_id)
    {
        int finalC=0;
        try
        {
            String qry = "Select count FROM tbl_ClickCount WHERE image_id="
                    + "'" + image_id + "'";
            dataBase.open();
            Cursor cs = dataBase.getAll(qry);
            if (cs.moveToFirst())
            {
                do
                {
                    finalC=cs.getInt(0);
                } while (cs.moveToNext());
            }
            cs.close();
            dataBase.close();
        }
        catch (SQLException sqlException)
        {
            sqlException.printStackTrace();
        }
        return finalC;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Stopping the timer here ends the page changes the task posts through getActivity once
        // the fragment leaves its activity.
        if (timer != null)
        {
            timer.cancel();
            timerTask.cancel();
        }
    }


    private class ScreenSlidePagerAdapter extends PagerAdapter
    {
        private ArrayList<Bitmap> bitmaps;

        public ScreenSlidePagerAdapter(ArrayList<Bitmap> bitmaps)
        {
            this.bitmaps = bitmaps;
        }

        @Override
        public int getCount()
        {
            return bitmaps.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o)
        {
            // instantiateItem returns the page view itself as the key object, so a plain identity
            // check matches them.
            return view == (View) o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position)
        {
            View view = getLayoutInflater().inflate(R.layout.fragment_screen_slide_page, container, false);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // position is fixed when the page is built, so the tap counts and opens the ad
                    // shown on that page.
                    insertUpdateRecord(position);
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.setData(Uri.parse(image_urls.get(position)));
                    startActivity(in);
                }
            });
            ImageView imageView = view.findViewById(R.id.iv_ad_image);
            imageView.setImageBitmap(bitmaps.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
        {
            container.removeView((View) object);
        }
    }
}
