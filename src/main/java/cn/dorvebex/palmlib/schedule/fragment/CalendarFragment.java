/*
 * Shows a month calendar of meetings, backed by a local schedule-tag cache and refreshed from the
 * server. onCreateView captures today's date, resets the static offsets, builds the first grid
 * from cached tags and starts two tasks. MeetingListTask writes the month's meetings into the
 * cache, and CalendarInfoTask shows the company "new" marker when the server's last update is
 * later than the stored view time. Flings and the static invoke methods call previousMonth or
 * nextMonth, which swap a fresh grid into the ViewFlipper and fetch that month. A guide popup is
 * shown once, tracked by a preference counter.
 */
package cn.dorvebex.palmlib.schedule.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.dorvebex.palmlib.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.CalendarAdapter;
import unnamed.MeetingRecord;
import unnamed.MeetingApi;
import unnamed.MeetingDataParser;
import unnamed.CalendarFirstClickListener;
import unnamed.CalendarSecondClickListener;
import unnamed.CalendarMeetingTypeOneListener;
import unnamed.CalendarMeetingTypeTwoListener;
import unnamed.CalendarTouchListener;
import unnamed.CalendarDismissPopupTouchListener;
import unnamed.PopupShowRunnable;
import unnamed.MeetingInfo;
import unnamed.AppResources;
import unnamed.AppConfig;
import unnamed.AppPrefs;
import unnamed.CacheDbHelper;
import unnamed.DbFactory;

public class CalendarFragment extends BaseFragment implements GestureDetector.OnGestureListener {

    /**
     * Static, so the offsets are shared by every instance and outlive any one fragment;
     * onCreateView resets both to 0. Only monthOffset moves in this class, and
     * MeetingDataParser.offsetYearMonth combines today's year and month with both offsets to give
     * the month being shown.
     */
    private static int monthOffset = 0;
    private static int yearOffset = 0;
    private static final String LOG_TAG = CalendarFragment.class.getSimpleName();

    /**
     * Today's date as numbers, set once in onCreateView; paging changes only the offsets, never
     * these three.
     */
    private int currentYear = 0;
    private int currentMonth = 0;
    private int currentDay = 0;

    private GestureDetector gestureDetector;
    private ViewFlipper flipper;
    private GridView gridView;
    private Context context;
    private String today = "";
    private TextView titleText;
    private ImageView branchIcon;
    private ImageView companyIcon;
    private ImageView companyNewIcon;
    /**
     * Stored time of the last company-meeting view. bindViews reads it, and CalendarInfoTask
     * compares it with the server's last_updatetime.
     */
    private int lastViewedTime;
    private ArrayList monthMeetings;
    private CacheDbHelper meetingRepo;

    private CalendarAdapter calendarAdapter;
    private ImageView prevButton;
    private ImageView nextButton;
    private PopupWindow guidePopup;
    private MeetingListTask meetingListTask;
    private CalendarInfoTask calendarInfoTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.Layout.schedule_home_fm, container, false);
        context = getActivity();

        // The fixed pattern with an explicit locale gives three '-'-separated numeric parts: year,
        // month and day. parseInt drops leading zeros, so a month part "07" becomes 7.
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        currentYear = Integer.parseInt(today.split("-")[0]);
        currentMonth = Integer.parseInt(today.split("-")[1]);
        currentDay = Integer.parseInt(today.split("-")[2]);
        // Reset here because the static offsets would otherwise carry a previous fragment's paging
        // into this one.
        yearOffset = 0;
        monthOffset = 0;

        // A failure is only shown as a toast and execution continues; bindViews, which runs next,
        // reads from meetingRepo.
        try {
            meetingRepo = DbFactory.getDbHelper(context.getApplicationContext());
        } catch (Exception e) {
            showToast(e.getMessage());
        }

        // The fragment is its own OnGestureListener, so flings seen by this detector reach
        // onFling; other classes get the detector through getGestureDetector.
        gestureDetector = new GestureDetector(this);
        bindViews(v);
        bindClickListeners();
        // substring(0, 7) keeps "yyyy-MM", the same month-key shape that the month-change methods
        // build with "%d-%02d".
        meetingListTask = new MeetingListTask(today.substring(0, 7));
        meetingListTask.execute();
        calendarInfoTask = new CalendarInfoTask();
        calendarInfoTask.execute();

        // The counter reads 0 when it is missing. The guide is shown only while the counter is 0
        // or less, after which 1 is stored with commit(), which writes synchronously, so later
        // creations skip the guide.
        int mHasReadUserGuide = AppPrefs.userConfig.getInt("user_is_showed_schedule_tip", 0);
        if (mHasReadUserGuide <= 0) {
            showGuide();
            SharedPreferences.Editor editor = AppPrefs.userConfig.edit();
            editor.putInt("user_is_showed_schedule_tip", ++mHasReadUserGuide);
            editor.commit();
        }

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelled tasks skip onPostExecute, so no toast or cache write runs after destruction;
        // the popup is dismissed so it does not outlive the fragment.
        if (meetingListTask != null) {
            meetingListTask.cancel(true);
            meetingListTask = null;
        }
        if (calendarInfoTask != null) {
            calendarInfoTask.cancel(true);
            calendarInfoTask = null;
        }
        if (guidePopup != null) {
            guidePopup.dismiss();
            guidePopup = null;
        }
    }

    /**
     * Builds the popup only when none exists yet: it takes the full display size, takes focus and
     * has a touch listener on its content view. Showing the popup is posted through that content
     * view, with the activity header handed to PopupShowRunnable, rather than done inline.
     */
    private void showGuide() {
        View view = null;
        if (guidePopup == null) {
            guidePopup = new PopupWindow(context);
            view = LayoutInflater.from(context).inflate(AppResources.Layout.schedule_home_user_guide,
                    null);
            guidePopup.setContentView(view);
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
            int screenWidth = d.getWidth();
            int screenHeight = d.getHeight();
            guidePopup.setWidth(screenWidth);
            guidePopup.setHeight(screenHeight);
            guidePopup.setOutsideTouchable(true);
            guidePopup.setFocusable(true);
            guidePopup.setTouchable(true);
            // On older platform versions a PopupWindow only reacts to outside touches and the back
            // key when it has a background; an empty BitmapDrawable supplies one without drawing
            // anything.
            guidePopup.setBackgroundDrawable(new BitmapDrawable());
            guidePopup.getContentView().setOnTouchListener(new CalendarDismissPopupTouchListener(this));
        } else {
            view = null;
        }
        LinearLayout header = (LinearLayout) ((Activity) context).findViewById(AppResources.Id.header);
        view.post(new PopupShowRunnable(this, header));
    }

    private void bindViews(View v) {
        setTextViewText(v, AppResources.Id.tv_header_title, "V会议");
        prevButton = (ImageView) v.findViewById(AppResources.Id.schedule_calendar_previous);
        nextButton = (ImageView) v.findViewById(AppResources.Id.schedule_calendar_next);
        branchIcon = (ImageView) v.findViewById(AppResources.Id.iv_meeting_branch);
        companyIcon = (ImageView) v.findViewById(AppResources.Id.iv_meeting_company);
        companyNewIcon = (ImageView) v.findViewById(AppResources.Id.iv_meeting_company_new);

        // 添加动画效果
        flipper = (ViewFlipper) v.findViewById(AppResources.Id.flipper);
        // The flipper must hold exactly one grid, because the month-change methods add a second
        // grid, animate to it and then remove index 0.
        flipper.removeAllViews();
        monthMeetings = meetingRepo.getScheduleTags(currentYear, currentMonth);
        // The adapter receives today's date and both offsets and works out the shown month itself;
        // updateTitle reads the title parts back from it.
        calendarAdapter = new CalendarAdapter(context, getResources(), monthOffset, yearOffset, currentYear, currentMonth, currentDay, monthMeetings);
        setupGrid();
        gridView.setAdapter(calendarAdapter);
        flipper.addView(gridView, 0);

        // date bar
        titleText = (TextView) v.findViewById(AppResources.Id.toptext);
        updateTitle(titleText);

        lastViewedTime = AppPrefs.userConfig.getInt("user_last_time_view_meeting_company", 0);
    }

    private void bindClickListeners() {
        prevButton.setOnClickListener(new CalendarFirstClickListener(this));
        nextButton.setOnClickListener(new CalendarSecondClickListener(this));
        branchIcon.setOnClickListener(new CalendarMeetingTypeOneListener(this));
        companyIcon.setOnClickListener(new CalendarMeetingTypeTwoListener(this));
    }

    /**
     * Joins the adapter's getFilter and getCategory values, each followed by a fixed CJK suffix;
     * the StringBuffer is passed directly because it is a CharSequence.
     */
    private void updateTitle(TextView textView) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(calendarAdapter.getFilter())
                .append("\u5E74")
                .append(calendarAdapter.getCategory())
                .append("\u6708");
        textView.setText(stringBuffer);
    }

    /**
     * Every call creates a new GridView and replaces the field, so an older grid survives only as
     * a flipper child until it is removed. Seven columns lay out the adapter items row by row, the
     * transparent selector hides the tap highlight, and CalendarTouchListener receives the grid's
     * touches.
     */
    private void setupGrid() {
        gridView = new GridView(context);
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(gridParams);
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalSpacing(2);
        gridView.setHorizontalSpacing(2);
        gridView.setBackgroundResource(AppResources.DrawableRes.schedule_calendar_day_bg);
        gridView.setOnTouchListener(new CalendarTouchListener(this));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Only horizontal travel counts and velocity is ignored. The value is start x minus end x:
     * start 400 and end 250 gives 150 > 120, a leftward swipe, so nextMonth runs. Start 250 and
     * end 400 gives -150, so previousMonth runs. Anything within ±120 does nothing and returns
     * false.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        if (e1.getX() - e2.getX() > 120) {

            nextMonth();
            result = true;
        } else if (e1.getX() - e2.getX() < -120) {

            previousMonth();
            result = true;
        }
        return result;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Order matters here. The new grid exists before its adapter is set, and the offset moves
     * before offsetYearMonth is asked for the month. The new grid is added as a second child
     * before showPrevious, which wraps from index 0 to the new grid at 1, and then the old grid at
     * 0 is removed.
     */
    private void previousMonth() {
        setupGrid();
        monthOffset--;
        int[] ym = MeetingDataParser.offsetYearMonth(currentYear, currentMonth, yearOffset, monthOffset);
        // The grid shows cached tags straight away; the server reply for this month only updates
        // the cache, inside MeetingListTask.
        ArrayList meetingRecords = meetingRepo.getScheduleTags(ym[0], ym[1]);
        calendarAdapter = new CalendarAdapter(context, getResources(), monthOffset, yearOffset, currentYear, currentMonth, currentDay, meetingRecords);
        gridView.setAdapter(calendarAdapter);
        updateTitle(titleText);
        flipper.addView(gridView);
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, AppResources.AnimRes.slide_in_right));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, AppResources.AnimRes.slide_out_right));
        flipper.showPrevious();
        flipper.removeViewAt(0);

        // load new meetings
        if (meetingListTask != null) {
            // A pending request for the month being left is cancelled, so its result is never
            // written to the cache.
            meetingListTask.cancel(true);
            meetingListTask = null;
        }
        // %02d pads the month, so month 3 gives a key ending in "-03", matching the key built from
        // today.
        meetingListTask = new MeetingListTask(String.format(Locale.CHINA, "%d-%02d", ym[0], ym[1]));
        meetingListTask.execute();
    }

    /**
     * Mirror of previousMonth: the offset goes up, the animations slide left, and showNext moves
     * from index 0 to the added grid at 1 before the old grid is removed.
     */
    private void nextMonth() {
        setupGrid();
        monthOffset++;
        int[] ym = MeetingDataParser.offsetYearMonth(currentYear, currentMonth, yearOffset, monthOffset);
        ArrayList meetingRecords = meetingRepo.getScheduleTags(ym[0], ym[1]);
        calendarAdapter = new CalendarAdapter(context, getResources(), monthOffset, yearOffset, currentYear, currentMonth, currentDay, meetingRecords);
        gridView.setAdapter(calendarAdapter);
        updateTitle(titleText);
        flipper.addView(gridView);
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, AppResources.AnimRes.slide_in_left));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, AppResources.AnimRes.slide_out_left));
        flipper.showNext();
        flipper.removeViewAt(0);

        // load new meetings
        meetingListTask = new MeetingListTask(String.format(Locale.CHINA, "%d-%02d", ym[0], ym[1]));
        meetingListTask.execute();
    }

    /**
     * Fetches one month's meetings for the branch in AppConfig.proBranch and stores them as
     * schedule tags. It never touches the adapter on screen, so the visible grid keeps the tags it
     * was built with.
     */
    class MeetingListTask extends AsyncTask {

        private String monthKey;
        private Exception error;

        MeetingListTask(String monthKey) {
            this.monthKey = monthKey;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadMonth(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleMeetings((String) result);
        }

        protected String loadMonth(Object... params) {
            String response = null;
            try {
                response = MeetingApi.queryByDatetime(String.valueOf(AppConfig.proBranch), monthKey, 0, 20);
            } catch (Exception e) {
                // The exception is kept for handleMeetings; the result stays null.
                error = e;
            }
            return response;
        }

        /**
         * A request error is only logged, and a parse failure shows a toast and stops. Each
         * meeting becomes a MeetingRecord, except those whose time is empty or not exactly as long
         * as the 10-character "yyyy-MM-dd".
         */
        protected void handleMeetings(String response) {
            if (error != null) {
                Log.e(LOG_TAG, String.valueOf(error.getMessage()));
            } else {
                if (!TextUtils.isEmpty(response)) {
                    ArrayList meetingInfoList = null;
                    try {
                        meetingInfoList = MeetingDataParser.parseMeetingList(response);
                    } catch (Exception e) {
                        Toast.makeText(getHostContext(CalendarFragment.this), e.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ArrayList meetingRecords = null;
                    if (meetingInfoList != null && meetingInfoList.size() > 0) {
                        meetingRecords = new ArrayList();
                        for (Iterator iterator = meetingInfoList.iterator(); iterator.hasNext(); ) {
                            MeetingInfo meeting = (MeetingInfo) iterator.next();
                            String date = meeting.getTime();
                            if (TextUtils.isEmpty(date) || date.length() != "yyyy-MM-dd".length()) {
                                continue;
                            }
                            MeetingRecord record = new MeetingRecord();
                            record.setScope(meeting.getSortOrder());
                            record.setMeetingId(meeting.getMeetingId());
                            // Fixed positions read the date: in yyyy-MM-dd, substring(0, 4) is
                            // yyyy, substring(5, 7) is MM and substring(8, 10) is dd.
                            record.setYear(Integer.parseInt(date.substring(0, 4)));
                            record.setMonth(Integer.parseInt(date.substring(5, 7)));
                            record.setDay(Integer.parseInt(date.substring(8, 10)));
                            record.setStatus(meeting.getBlwJoin());
                            record.setType(meeting.getTemplate());
                            // The flag is 1 only for sort order 2 together with isData 1; every
                            // other combination gets 0.
                            if (meeting.getSortOrder() == 2 && meeting.getIsData() == 1) {
                                record.setFlag(1);
                            } else {
                                record.setFlag(0);
                            }
                            meetingRecords.add(record);
                        }
                    }
                    // Only a non-empty list is written, so a month with no usable meetings leaves
                    // the cached tags as they were.
                    if (meetingRecords != null && meetingRecords.size() > 0) {
                        meetingRepo.replaceScheduleTags(meetingRecords);
                    }
                }
            }
        }

    }

    /**
     * Fetches the server's last update time. On success, a non-empty info object whose
     * last_updatetime is greater than lastViewedTime makes companyNewIcon visible; this task never
     * hides the icon again.
     */
    class CalendarInfoTask extends AsyncTask {

        private Exception error;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadInfo(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleInfo((String) result);
        }

        protected String loadInfo(Object... params) {
            String response = null;
            try {
                response = MeetingApi.getLastTime();
            } catch (Exception e) {
                error = e;
            }
            return response;
        }

        protected void handleInfo(String response) {
            if (error != null) {
                Log.e(LOG_TAG, String.valueOf(error.getMessage()));
            } else {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonDatas = new JSONObject(response);
                        // A missing success field reads as false, so such a reply is only logged
                        // with its msg.
                        boolean success = jsonDatas.optBoolean("success");
                        String msg = jsonDatas.optString("msg", "");
                        if (!success) {
                            Log.e(LOG_TAG, msg);
                        } else {
                            JSONObject infoObject = jsonDatas.optJSONObject("info");
                            if (infoObject != null && infoObject.length() != 0) {
                                // A missing field reads as 0, and because the stored time also
                                // defaults to 0, 0 < 0 is false and the marker stays hidden.
                                int lastUpdateTime = infoObject.optInt("last_updatetime");
                                // mark company meetings as new when updated since the last visit
                                if (lastViewedTime < lastUpdateTime) {
                                    companyNewIcon.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(getHostContext(CalendarFragment.this), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }

    /**
     * Let other classes holding the fragment page through months the same way a fling does.
     */
    public static void invokePreviousMonth(CalendarFragment host) {
        host.previousMonth();
    }

    public static void invokeNextMonth(CalendarFragment host) {
        host.nextMonth();
    }

    /**
     * Used by the tasks to build their toasts.
     */
    public static Context getHostContext(CalendarFragment host) {
        return host.context;
    }

    public static GestureDetector getGestureDetector(CalendarFragment host) {
        return host.gestureDetector;
    }

    public static PopupWindow getGuidePopup(CalendarFragment host) {
        return host.guidePopup;
    }

}
