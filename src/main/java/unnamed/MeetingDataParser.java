/*
 * Turns JSON response strings into lists of meeting, video, ppt, picture and album objects, and
 * also shifts a year/month pair by an offset. Most parsers follow one path: null or empty input
 * returns null, the root object is parsed, an "error" msg stops the parse, a missing or empty
 * "info" returns null, and each element of "info" is wrapped in a model object built from its
 * JSONObject. Callers therefore have to treat a null result as "nothing to show", apart from an
 * exception. JSON failures in every parser except parsePicItems leave through sneakyThrow as the
 * original checked exception, with no throws clause. flattenAlbumVideos takes the ItemGroup list
 * that parseAlbumsWithPpt builds.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingDataParser {

    /**
     * The log tag is the fully qualified class name, used by the error logs in parseMeetingList,
     * parseMeetingItems and parsePicItems.
     */
    private static final String TAG = MeetingDataParser.class.getName();

    /**
     * 计算 以 year,month 为基准，偏移 offsetYear 年， offsetMonth 月 后的结果，保存在 int[2] 的数组中，
     * 下标索引0代表 对应的年，下标索引1代表 对应的月。
     *
     * @param year        年 基准值
     * @param month       月 基准值
     * @param offsetYear  偏移多少年，-1 表示 上一年， 0表示同一年，+1表示下一年
     * @param offsetMonth 偏移多少个月，-1 表示 上一个月， 0表示同一个月，+1表示下一个月
     * @return int[2]数组
     */
    public static int[] offsetYearMonth(int year, int month, int offsetYear,
                                        int offsetMonth) {
        // Slot 0 gets the year and slot 1 a month that always ends up in 1..12; offsetYear is
        // applied first and any month overflow is folded into the year below.
        int[] result = new int[2];
        int yearNew = year + offsetYear;
        int monthNew = month + offsetMonth;
        //计算偏移的月数后，年和月的取值
        if (monthNew > 0) {
            // A positive multiple of 12 has to become month 12 of the year before, not month 0:
            // month 11 plus offset 13 gives 24, so the year grows by 24/12 - 1 = 1 and the month
            // becomes 12.
            if (monthNew % 12 == 0) {
                yearNew = yearNew + monthNew / 12 - 1;
                monthNew = 12;
            } else {
                // Any other positive total splits by plain division: month 11 plus offset 3 gives
                // 14, so the year grows by 1 and the month becomes 14 % 12 = 2.
                yearNew = yearNew + monthNew / 12;
                monthNew = monthNew % 12;
            }
        } else {
            // For zero and negative totals, Java division and remainder truncate toward zero, so
            // one extra year is taken off: month 1 with offset -2 gives -1, so the year changes by
            // 0 - 1 = -1 and the month becomes -1 + 12 = 11.
            yearNew = yearNew + monthNew / 12 - 1;
            // Exact multiples land on December: a total of -12 changes the year by -1 - 1 = -2 and
            // gives month 0 + 12 = 12, and a total of 0 gives month 12 of the previous year.
            monthNew = monthNew % 12 + 12;
            if (monthNew % 12 == 0) {
            }
        }

        result[0] = yearNew;
        result[1] = monthNew;
        return result;
    }

    /**
     * 解析活动列表：partmeeting 下的活动排序类型为 1，companymeeting 下的为 2
     */
    public static ArrayList parseMeetingList(String json) {
        try {
            // Null or empty input returns null rather than an empty list, so callers must check
            // for null.
            if ((TextUtils.isEmpty(json))) {
                return null;
            }
            JSONObject rootJsonObject = new JSONObject(json);
            String msg = rootJsonObject.optString("msg", "");
            // An "error" msg is logged and turned into an exception that leaves through
            // sneakyThrow below; a missing msg defaults so that it passes this check.
            if ("error".equals(msg)) {
                Log.e(TAG, msg);
                throw new Exception("网络错误");
            }
            JSONObject infoJsonObject = rootJsonObject.optJSONObject("info");
            // Here "info" is an object, not an array. If it is missing or has no keys the result
            // is null, but if it is present and holds only empty arrays the result is an empty
            // list.
            if ((infoJsonObject == null) || (infoJsonObject.length() == 0)) {
                return null;
            }
            JSONObject partMeetingJsonObject = infoJsonObject.optJSONObject("partmeeting");
            JSONObject companyMeetingJsonObject = infoJsonObject.optJSONObject("companymeeting");

            ArrayList meetingList = new ArrayList();
            JSONArray partJsonArray = null;
            if ((partMeetingJsonObject != null) && (partMeetingJsonObject.length() > 0)) {// 我的学术活动
                // Each key of partmeeting maps to an array of meetings; a key whose value is not
                // an array, or is an empty one, is skipped.
                Iterator<String> iterator = partMeetingJsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    partJsonArray = partMeetingJsonObject.optJSONArray(key);
                    if ((partJsonArray == null) || (partJsonArray.length() <= 0)) {
                        continue;
                    }

                    MeetingInfo meeting;
                    for (int i = 0; i < partJsonArray.length(); i++) {
                        // getJSONObject throws if an element is not an object, which aborts the
                        // whole parse instead of skipping that one entry.
                        meeting = new MeetingInfo(partJsonArray.getJSONObject(i));
                        // Sort order 1 marks partmeeting entries, and all of them are added before
                        // any companymeeting entry, so the returned list keeps the two sections in
                        // that order.
                        meeting.setSortOrder(1);
                        meetingList.add(meeting);
                    }
                }
            }

            JSONArray companyJsonArray = null;
            if ((companyMeetingJsonObject != null) && (companyMeetingJsonObject.length() > 0)) {// 企业活动
                Iterator<String> iterator = companyMeetingJsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    companyJsonArray = companyMeetingJsonObject.optJSONArray(key);
                    if ((companyJsonArray == null) || (companyJsonArray.length() <= 0)) {
                        continue;
                    }

                    MeetingInfo meeting;
                    for (int i = 0; i < companyJsonArray.length(); i++) {
                        meeting = new MeetingInfo(companyJsonArray.getJSONObject(i));
                        // Company entries get sort order 2 and come after the whole part section
                        // in the returned list.
                        meeting.setSortOrder(2);
                        meetingList.add(meeting);
                    }
                }
            }

            return meetingList;
        } catch (Throwable t) {
            // Any Throwable, including the exception built above and a JSONException, is rethrown
            // unchanged even though the method declares no checked exceptions.
            throw sneakyThrow(t);
        }
    }

    /**
     * 解析活动列表，每条活动使用给定的排序类型
     */
    public static ArrayList parseMeetingItems(String json, int sortOrder) {
        // Follows the same flow as parseMeetingList, but "info" is a flat array and the caller
        // picks the sort order stamped on every entry.
        try {
            if ((TextUtils.isEmpty(json))) {
                return null;
            }
            JSONObject rootJsonObject = new JSONObject(json);
            String msg = rootJsonObject.optString("msg", "");
            if ("error".equals(msg)) {
                Log.e(TAG, msg);
                throw new Exception("网络错误");
            }
            JSONArray meetingJsonArray = rootJsonObject.optJSONArray("info");
            if ((meetingJsonArray == null) || (meetingJsonArray.length() == 0)) {
                return null;
            }

            ArrayList meetingList = new ArrayList();
            MeetingInfo meeting;
            for (int i = 0; i < meetingJsonArray.length(); i++) {
                meeting = new MeetingInfo(meetingJsonArray.getJSONObject(i));
                meeting.setSortOrder(sortOrder);
                meetingList.add(meeting);
            }

            return meetingList;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }


    /**
     * 活动多媒体专辑，视频或 ppt
     */
    public static ArrayList parseAlbumsWithPpt(String json, int meetingId) {
        try {
            if ((TextUtils.isEmpty(json))) {
                return null;
            }
            JSONObject rootJsonObject = new JSONObject(json);
            String msg = rootJsonObject.optString("msg", "");
            if ("error".equals(msg)) {
                throw new Exception("未知错误");
            }

            JSONArray albumsJsonArray = rootJsonObject.optJSONArray("info");
            if ((albumsJsonArray == null) || (albumsJsonArray.length() == 0)) {
                return null;
            }

            ArrayList<ItemGroup> groups = new ArrayList();
            JSONObject albumJsonObject;
            ItemGroup group;
            JSONArray videosJsonArray;
            ArrayList<VideoItem> videos;
            for (int i = 0; i < albumsJsonArray.length(); i++) {
                albumJsonObject = albumsJsonArray.getJSONObject(i);
                group = new ItemGroup();
                // Each album becomes one ItemGroup, titled from album_id and subtitled from
                // special_title; optString does not throw when a key is missing.
                group.setTitle(albumJsonObject.optString("album_id"));
                group.setSubtitle(albumJsonObject.optString("special_title"));
                // 视频列表为空时取 ppt 列表
                videosJsonArray = albumJsonObject.optJSONArray("video_list");
                if ((videosJsonArray == null) || (videosJsonArray.length() == 0)) {
                    // An album with no videos falls back to its ppt_list, and those entries are
                    // still built as VideoItem objects carrying the caller's meetingId.
                    videosJsonArray = albumJsonObject.optJSONArray("ppt_list");
                }
                videos = new ArrayList();
                if ((videosJsonArray != null) && (videosJsonArray.length() > 0)) {
                    VideoItem item;
                    for (int n = 0; n < videosJsonArray.length(); n++) {
                        item = new VideoItem(videosJsonArray.getJSONObject(n));
                        item.meetingId = meetingId;
                        videos.add(item);
                    }
                }
                // If neither list has entries, the album is still added, with a new empty list set
                // as its items.
                group.setItems(videos);

                groups.add(group);
            }

            return groups;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 专辑 视频/ppt 列表
     */
    public static ArrayList parseVideos(String json) {
        try {
            if ((TextUtils.isEmpty(json))) {
                return null;
            }
            JSONObject rootJsonObject = new JSONObject(json);
            String msg = rootJsonObject.optString("msg", "");
            if ("error".equals(msg)) {
                throw new Exception(msg);
            }

            JSONArray videosJsonArray = rootJsonObject.optJSONArray("info");
            if ((videosJsonArray == null) || (videosJsonArray.length() == 0)) {
                return null;
            }

            // Follows the same flow, but these items get no meetingId from the caller, unlike the
            // album and ppt parsers.
            ArrayList<VideoItem> videos = new ArrayList();
            for (int i = 0; i < videosJsonArray.length(); i++) {
                videos.add(new VideoItem(videosJsonArray.getJSONObject(i)));
            }

            return videos;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 专辑 ppt 列表
     */
    public static ArrayList parsePptItems(String json, int meetingId) {
        try {
            if ((TextUtils.isEmpty(json))) {
                return null;
            }
            JSONObject rootJsonObject = new JSONObject(json);
            String msg = rootJsonObject.optString("msg", "");
            if ("error".equals(msg)) {
                throw new Exception(msg);
            }

            JSONArray pptsJsonArray = rootJsonObject.optJSONArray("info");
            if ((pptsJsonArray == null) || (pptsJsonArray.length() == 0)) {
                return null;
            }

            ArrayList<PptItem> pptItems = new ArrayList();
            PptItem pptItem;
            for (int i = 0; i < pptsJsonArray.length(); i++) {
                pptItem = new PptItem(pptsJsonArray.getJSONObject(i));
                // The caller's meetingId overwrites whatever the PptItem constructor set for that
                // field.
                pptItem.meetingId = meetingId;
                pptItems.add(pptItem);
            }

            return pptItems;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 活动专辑 最新 ppt 列表（每个专辑下取3个ppt）
     */
    public static ArrayList parsePptGroups(String json) {
        try {
            if ((TextUtils.isEmpty(json))) {
                return null;
            }
            JSONObject rootJsonObject = new JSONObject(json);
            String msg = rootJsonObject.optString("msg", "");
            if ("error".equals(msg)) {
                throw new Exception(msg);
            }

            JSONArray groupsJsonArray = rootJsonObject.optJSONArray("info");
            if ((groupsJsonArray == null) || (groupsJsonArray.length() == 0)) {
                return null;
            }

            // No item limit is applied here; each album summary takes whatever its JSON object
            // holds.
            ArrayList<MeetingPptSummary> groups = new ArrayList();
            for (int i = 0; i < groupsJsonArray.length(); i++) {
                groups.add(new MeetingPptSummary(groupsJsonArray.getJSONObject(i)));
            }

            return groups;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 活动专辑 图片 列表
     */
    public static ArrayList parsePicGroups(String json) {
        try {
            if ((TextUtils.isEmpty(json))) {
                return null;
            }
            JSONObject rootJsonObject = new JSONObject(json);
            String msg = rootJsonObject.optString("msg", "");
            if ("error".equals(msg)) {
                throw new Exception(msg);
            }

            JSONArray groupsJsonArray = rootJsonObject.optJSONArray("info");
            if ((groupsJsonArray == null) || (groupsJsonArray.length() == 0)) {
                return null;
            }

            // Each picture album summary is built whole from its JSON object, with no item limit
            // applied here.
            ArrayList<MeetingPicSummary> groups = new ArrayList();
            for (int i = 0; i < groupsJsonArray.length(); i++) {
                groups.add(new MeetingPicSummary(groupsJsonArray.getJSONObject(i)));
            }

            return groups;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 活动专辑 视频 列表（每个专辑下取3个视频）
     */
    public static ArrayList parseVideoGroups(String json) {
        try {
            if ((TextUtils.isEmpty(json))) {
                return null;
            }
            JSONObject rootJsonObject = new JSONObject(json);
            String msg = rootJsonObject.optString("msg", "");
            if ("error".equals(msg)) {
                throw new Exception(msg);
            }

            JSONArray groupsJsonArray = rootJsonObject.optJSONArray("info");
            if ((groupsJsonArray == null) || (groupsJsonArray.length() == 0)) {
                return null;
            }

            // Each video album summary is built whole from its JSON object, with no item limit
            // applied here.
            ArrayList<MeetingVideoSummary> groups = new ArrayList();
            for (int i = 0; i < groupsJsonArray.length(); i++) {
                groups.add(new MeetingVideoSummary(groupsJsonArray.getJSONObject(i)));
            }

            return groups;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 展开专辑，获取所有视频
     *
     * @param groups
     * @return ArrayList
     */
    public static ArrayList flattenAlbumVideos(ArrayList groups) {
        // Null or empty input returns null. Otherwise the items of every group are appended in
        // group order, so groups of 2 and 3 videos give one list of 5.
        ArrayList videoItems = null;
        if (groups != null && groups.size() != 0) {
            videoItems = new ArrayList();
            for (Object group1 : groups) {
                // Each element must be an ItemGroup, as parseAlbumsWithPpt produces; anything else
                // fails this cast with a ClassCastException.
                ItemGroup group = (ItemGroup) group1;
                ArrayList items = group.getItems();
                videoItems.addAll(items);
            }
        }
        return videoItems;
    }

    /**
     * 解析活动照片列表
     */
    public static ArrayList parsePicItems(String json, int meetingId) throws JSONException {
        if ((TextUtils.isEmpty(json))) {
            return null;
        }
        // A JSONException from malformed input is declared and thrown directly here instead of
        // going through sneakyThrow.
        JSONObject rootJsonObject = new JSONObject(json);
        // Unlike the other parsers, this one checks a "success" flag. It returns null when the
        // flag is false or absent, since optBoolean then yields false, and it logs msg instead of
        // throwing.
        boolean success = rootJsonObject.optBoolean("success");
        if (!success) {
            Log.e(TAG, rootJsonObject.optString("msg", ""));
            return null;
        }
        JSONArray picsJsonArray = rootJsonObject.optJSONArray("info");
        if ((picsJsonArray == null) || (picsJsonArray.length() == 0)) {
            return null;
        }

        ArrayList pics = new ArrayList();
        PicItem picItem;
        for (int i = 0; i < picsJsonArray.length(); i++) {
            picItem = new PicItem(picsJsonArray.getJSONObject(i));
            picItem.meetingId = meetingId;
            pics.add(picItem);
        }

        return pics;
    }

    /**
     * 解析专辑 列表，返回所有专辑下的视频
     */
    public static ArrayList parseAlbums(String json, int meetingId) {
        try {
            if ((TextUtils.isEmpty(json))) {
                return null;
            }
            JSONObject rootJsonObject = new JSONObject(json);
            String msg = rootJsonObject.optString("msg", "");
            if ("error".equals(msg)) {
                throw new Exception("未知错误");
            }

            JSONArray albumsJsonArray = rootJsonObject.optJSONArray("info");
            if ((albumsJsonArray == null) || (albumsJsonArray.length() == 0)) {
                return null;
            }

            // Produces one flat list of videos from every album's video_list, in album order.
            // Unlike parseAlbumsWithPpt there is no ppt_list fallback, so an album without videos
            // adds nothing.
            ArrayList videos = new ArrayList();
            JSONObject albumJsonObject;
            ItemGroup group;
            JSONArray videosJsonArray;
            for (int i = 0; i < albumsJsonArray.length(); i++) {
                albumJsonObject = albumsJsonArray.getJSONObject(i);

                group = new ItemGroup();
                group.setTitle(albumJsonObject.optString("album_id"));
                group.setSubtitle(albumJsonObject.optString("special_title"));
                videosJsonArray = albumJsonObject.optJSONArray("video_list");
                if ((videosJsonArray != null) && (videosJsonArray.length() > 0)) {
                    VideoItem item;
                    for (int n = 0; n < videosJsonArray.length(); n++) {
                        item = new VideoItem(videosJsonArray.getJSONObject(n));
                        item.meetingId = meetingId;
                        videos.add(item);
                    }
                }
            }

            return videos;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // 原样抛出受检异常，而不在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler accepts the throw,
        // and the cast is erased at runtime, so the original Throwable is thrown as is. The return
        // type only lets callers write "throw sneakyThrow(t)" so the compiler sees the path end;
        // the method never returns normally.
        throw (T) thrown;
    }

}
