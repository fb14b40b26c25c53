/*
 * Helpers for forum content: a heat level for a post, routing of in-app links to the post, topic
 * or topic-list screen, and extraction of anchor links from HTML text. deelForum passes the URL
 * through deelUrl and deelTopicUrl. Each of these returns its input unchanged when it finds no
 * known marker, so an unchanged result means the link is not of that kind. Post links are checked
 * before topic links.
 */
package cn.belbelor.browser_chat.util;

import android.content.Context;

import cn.belbelor.browser_chat.postdetail.PostDetailActivity;
import cn.belbelor.browser_chat.topicdetail.TopicDetailActivity;
import cn.belbelor.browser_chat.topiclist.TopicListActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceUtils {
    /**
     * 帖子热度等级判断.
     *
     * @param count_number     评论数量.
     * @param click_number     点击数量.
     */
    public static int countHot( int count_number,  int click_number) {
        // Example: 60 comments give 5 and 45 give 4; with 10 comments, 150 clicks give 3 and 50
        // clicks give 2. The comment count decides first, and clicks matter only below 30
        // comments.
        int countHot = count_number >= 60 ? 5 :
                count_number >= 30 && count_number < 60 ? 4 :
                        click_number >= 100 && count_number < 30 ? 3 :
                                click_number < 100 && count_number < 30 ? 2 : 1;
        return countHot;
    }

    /**
     * 链接跳转判断.
     * @param context 上下文.
     * @param url     链接地址.
     */

    public static boolean deelForum(Context context, String url) {
        boolean isJumpSucc = true;
        //跳转到具体帖子
        String postUrl = deelUrl(url);
        //跳转到话题
        String topicUrl = deelTopicUrl(url);

        // For a link ending in /Comment/show_comment/id/123456.html, deelUrl yields f_123456 and
        // the post screen opens with it.
        if (!postUrl.equals(url)) {
            PostDetailActivity.actionActivity(context, postUrl);
        } else if (!topicUrl.equals(url)) {
            TopicDetailActivity.actionActivity(context, topicUrl);
        } else if (url.contains("/Topic/index.html")) {//话题的根地址特殊处理
            TopicListActivity.actionActivity(context);

        } else {
            // Returns false when no pattern matches, so the caller can handle the link another
            // way.
            isJumpSucc = false;
        }

        return isJumpSucc;
    }

    /**
     * 链接判断.
     * @param url 链接地址.
     */
    private static String deelUrl(String url) {

        String newUrl = url;

        // Markers are tried in this order and the first one contained in the URL wins; the last
        // three mark news links, which get the n_ prefix instead of f_.
        String postUrl1 = "/Comment/show_comment/id/";
        String postUrl2 = "/Comment/show_comment/fid/";
        String postUrl3 = "Forum/detail/id/";
        String postUrl4 = "Seocomment/show_feed/";
        String postUrl5 = "Feedback/show_feed/";
        String postUrl6 = "show_feed-";
        String postUrl7 = "News/news_show/";
        String postUrl8 = "/News-";
        String postUrl9 = "/news-";

        boolean isNews = false;

        if (url.contains(postUrl1)) {
            int begin = url.indexOf(postUrl1);
            int end = begin + postUrl1.length();
            // Everything up to and including the marker is removed, leaving the id part.
            newUrl = url.replace(url.substring(0, end), "");//123456.html
        } else if (url.contains(postUrl2)) {
            int begin = url.indexOf(postUrl2);
            int end = begin + postUrl2.length();
            newUrl = url.replace(url.substring(0, end), "");//123456.html
        } else if (url.contains(postUrl3)) {
            int begin = url.indexOf(postUrl3);
            int end = begin + postUrl3.length();
            newUrl = url.replace(url.substring(0, end), "");//123456.html
        } else if (url.contains(postUrl4)) {
            int begin = url.indexOf(postUrl4);
            int end = begin + postUrl4.length();
            newUrl = url.replace(url.substring(0, end), "");//123456.html
        } else if (url.contains(postUrl5)) {
            int begin = url.indexOf(postUrl5);
            int end = begin + postUrl5.length();
            newUrl = url.replace(url.substring(0, end), "");//123456.html
        } else if (url.contains(postUrl6)) {
            int begin = url.indexOf(postUrl6);
            int end = begin + postUrl6.length();
            newUrl = url.replace(url.substring(0, end), "");//123456.html
        } else if (url.contains(postUrl7)) {
            int begin = url.indexOf(postUrl7);
            int end = begin + postUrl7.length();
            newUrl = url.replace(url.substring(0, end), "");//123456.html
            isNews = true;
        } else if (url.contains(postUrl8)) {
            int begin = url.indexOf(postUrl8);
            int end = begin + postUrl8.length();
            newUrl = url.replace(url.substring(0, end), "");//123456.html
            isNews = true;
        } else if (url.contains(postUrl9)) {
            int begin = url.indexOf(postUrl9);
            int end = begin + postUrl9.length();
            newUrl = url.replace(url.substring(0, end), "");//123456.html
            isNews = true;
        }

        // Only a changed URL is trimmed and prefixed; an unmatched URL is returned as is, which
        // deelForum relies on. Example: a URL ending in /News-55.html becomes 55.html, then 55,
        // then n_55.
        if (!newUrl.equals(url)) {
            if (newUrl.contains(".html")) {
                int begin = newUrl.indexOf(".html");
                newUrl = newUrl.substring(0, begin);
            }

            //f_代表帖子，n_代表卖点
            if(isNews) {
                newUrl = "n_" + newUrl;
            }else{
                newUrl = "f_" + newUrl;
            }
        }
        return newUrl;
    }

    /**
     * 话题链接判断.
     *
     * @param url 链接地址.
     */

    private static String deelTopicUrl(String url) {
        String newUrl = url;
        String topicUrl = "Topic/detail/id/";
        if (url.contains(topicUrl)) {
            int begin = url.indexOf(topicUrl);
            int end = begin + topicUrl.length();
            // Keeps what follows Topic/detail/id/; a URL ending in Topic/detail/id/789.html yields
            // 789, with no prefix added.
            newUrl = url.replace(url.substring(0, end), "");//123456.html
        }

        if (!newUrl.equals(url)) {
            if (newUrl.contains(".html")) {
                int begin = newUrl.indexOf(".html");
                newUrl = newUrl.substring(0, begin);
            }
        }
        return newUrl;
    }

    /**
     * 链接截取分离.
     * @param huifuStr     网页源代码字符串.
     * @param title     链接文字.
     * @param url       链接地址.
     */

    public static void getHostAndUrl(String huifuStr, List<String> title, List<String> url) {
        // Only anchors whose href is in single quotes match, and because . does not match line
        // breaks, an anchor spanning lines is skipped. The two lists are appended in step, so
        // url.get(i) belongs to title.get(i), and existing entries are kept.
        Pattern p = Pattern.compile("<a.*?href='(.*?)'.*?>(.*?)</a>");
        Matcher m = p.matcher(huifuStr);
        try {
            while (m.find()) {
                String itemUrl = m.group(1);
                url.add(itemUrl);
                String itemTitle = m.group(2);
                title.add(itemTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
