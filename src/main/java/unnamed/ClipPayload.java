package unnamed;

/**
 * One clip as carried between source and sink. For plain text only plainText is set (TLV tag 1).
 * For HTML, isHtml is true, htmlText holds the markup (tag 2) and htmlData its plain-text form
 * (tag 5).
 */
public final class ClipPayload extends ClipMessage {
    public boolean isHtml;
    public String plainText;
    public String htmlText;
    public String htmlData;
}
