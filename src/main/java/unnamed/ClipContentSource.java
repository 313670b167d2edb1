/*
 * Contract for a clip's content: URIs, description, payload, and release.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;

public interface ClipContentSource {

	void release();

	Uri getContentUri2();

	ClipDescription getClipDescription();

	Object getContent();

	Uri getFallbackUri();
}
