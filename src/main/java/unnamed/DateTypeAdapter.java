/*
 * Reads and writes Date values as strings through one list of DateFormat instances used in both
 * directions. Reading tries each format in list order and returns the first successful parse. If
 * every format fails, it falls back to DateParser, and if that fails too it throws a
 * JsonSyntaxException that names the JSON path. Writing always uses the first format. Access to
 * the formats is synchronized because DateFormat instances keep mutable state while parsing and
 * formatting.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public final class DateTypeAdapter extends TypeAdapter {
    public static final TypeAdapterSelector FACTORY = new TypeAdapterSelector(1);
    /**
     * Index 0 is always the US-locale format, so written output does not depend on the device
     * locale.
     */
    public final ArrayList<DateFormat> dateFormats = new ArrayList<>();

    public DateTypeAdapter() {
        Locale locale = Locale.US;
        // Style 2 is DateFormat.MEDIUM for both the date part and the time part.
        this.dateFormats.add(DateFormat.getDateTimeInstance(2, 2, locale));
        // The default-locale format is added only when the default locale differs from US, which
        // avoids trying the same format twice.
        if (!Locale.getDefault().equals(locale)) {
            this.dateFormats.add(DateFormat.getDateTimeInstance(2, 2));
        }
        if (JavaVersion.majorVersion >= 9) {
            this.dateFormats.add(HandoffUtils.createDateFormat(2, 2));
        }
    }

    @Override // com.google.gson.TypeAdapter
    public final Object read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        String nextString = jsonReader.nextString();
        synchronized (this.dateFormats) {
            Iterator<DateFormat> it = this.dateFormats.iterator();
            while (it.hasNext()) {
                try {
                    return it.next().parse(nextString);
                } catch (ParseException unused) {
                }
            }
        }
        try {
            // Reached only after every listed format has failed.
            return DateParser.parse(nextString, new ParsePosition(0));
        } catch (ParseException e) {
            StringBuilder message = StringUtils.newBuilder("Failed parsing '", nextString, "' as Date; at path ");
            message.append(jsonReader.getPreviousPath());
            throw new JsonSyntaxException(message.toString(), e);
        }
    }

    @Override // com.google.gson.TypeAdapter
    public final void write(JsonWriter jsonWriter, Object value) throws IOException {
        Date date = (Date) value;
        if (date == null) {
            jsonWriter.nullValue();
            return;
        }
        DateFormat dateFormat = this.dateFormats.get(0);
        String format;
        synchronized (this.dateFormats) {
            format = dateFormat.format(date);
        }
        jsonWriter.value(format);
    }
}
