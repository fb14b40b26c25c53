/*
 * One tile of the feature grid, identified by an integer id. For ids 1 to 8, the title, relative
 * URL path, caption and drawable all come from fixed switch tables. Values stored through the
 * setters are returned only for other ids. The fragment creates items from stored ids and uses
 * getUrl to decide whether a tap opens a browser page or a selection screen.
 */
package cn.belbelor.browser_chat;

public class NewFunctionItem
{
    private int image;
    private String title;
    private String content;
    /**
     * Starts as an empty string, so getUrl for an unlisted id returns "" rather than null unless
     * setUrl is called.
     */
    private String url="";
    /**
     * The only state the getters switch on; it is also the value saved when the grid order is
     * persisted.
     */
    private int id;

    public NewFunctionItem()
    {

    }
    /**
     * This is the constructor the grid uses; title and content stay null, so getTitle and
     * getContent return null for ids outside 1 to 8.
     */
    public NewFunctionItem(int id)
    {
        this.id=id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        String s;
        // For ids 1 to 8 the fixed title always wins, even over a value stored through setTitle.
        switch (id){
            case 1:
                s = "示范基金";
                break;
            case 2:
                s = "投资组合";
                break;
            case 3:
                s = "评估报告";
                break;
            case 4:
                s = "新闻头条";
                break;
            case 5:
                s = "筛选平台";
                break;
            case 6:
                s = "数据对比";
                break;
            case 7:
                s = "融资平台";
                break;
            case 8:
                s = "问题平台";
                break;
            default:
                s = title;
                break;
        }
        return s;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getUrl(){
        String s;
        // The paths are relative, so the caller prefixes a root URL; an empty result sends the
        // grid tap to the selection screen instead.
        switch (id){
            case 1:
                s = "Fund/index";
                break;
            case 2:
                s = "Portfolio/index/";
                break;
            case 3:
                s = "Report/index";
                break;
            case 4:
                s = "News/index";
                break;
            case 5:
                s = "Compare/filtrate_com";
                break;
            case 6:
                s = "Compare/index";
                break;
            case 7:
                s = "Matter/financing";
                break;
            case 8:
                s = "Matter/index";
                break;
            default:
                // Reached for any id outside 1 to 8, so an id of 9 with no setUrl call returns "".
                s = url;
                break;
        }
        return s;
    }

    public void setUrl(String url){
        this.url=url;
    }

    public String getContent() {
        String s;
        // Gives the subtitle shown under the title in each grid cell, using the same id rule as
        // getTitle.
        switch (id){
            case 1:
                s = "跟示范基金，不中雷!";
                break;
            case 2:
                s = "别人投什么?看组合";
                break;
            case 3:
                s = "你投的平台安全么?";
                break;
            case 4:
                s = "行业动态,抢先看";
                break;
            case 5:
                s = "低中高息,全都有";
                break;
            case 6:
                s = "多维数据,辨真假";
                break;
            case 7:
                s = "干爹平台,这里找";
                break;
            case 8:
                s = "问题平台,涨经验";
                break;
            default:
                s = content;
                break;
        }
        return s;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getImage()
    {
        int i;
        // The drawable is chosen only by id; any id outside 1 to 8 shows the launcher icon.
        switch (id){
            case 1:
                i = R.drawable.samplefund;
                break;
            case 2:
                i = R.drawable.investgroup;
                break;
            case 3:
                i = R.drawable.assessreport;
                break;
            case 4:
                i = R.drawable.newsheadline;
                break;
            case 5:
                i = R.drawable.filterplatform;
                break;
            case 6:
                i = R.drawable.datacomparison;
                break;
            case 7:
                i = R.drawable.financingplatform;
                break;
            case 8:
                i = R.drawable.problemplatform;
                break;
            default:
                i = R.drawable.ic_launcher;
                break;
        }
        return i;
    }

    public void setImage(int image)
    {
        this.image = image;
    }
}
