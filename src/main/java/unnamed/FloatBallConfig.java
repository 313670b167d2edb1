package unnamed;

import android.app.PendingIntent;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * What the assistant's float ball shows and does: business names, texts, images, the click intent
 * and the action asked of the assistant (1 show, 4 remove).
 */
public final class FloatBallConfig {
    public int displayType;
    public String business;
    public String businessId;
    public String businessName;
    public ArrayList titles;
    public ArrayList subtitles;
    public PendingIntent clickPendingIntent;
    public Bitmap topBitmap;
    public Bitmap bottomBitmap;
    public int action;
}
