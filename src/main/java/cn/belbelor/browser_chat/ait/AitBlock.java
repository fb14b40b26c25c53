package cn.belbelor.browser_chat.ait;

/**
 * One mention in the text: the member's id and the text it stands as, "@name " with the trailing
 * space. Drafts keep their blocks (as JSON) with them.
 */
public class AitBlock {

    public String id;
    public String text;

    public AitBlock(String id, String text) {
        this.id = id;
        this.text = text;
    }
}
