package fes.app.com.wmt.DATA;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Today's date and a time stamp for names.
 */
public class GetDateTime {

    // A time stamp of digits and hyphens only, safe in file names, SQL quotes and LIKE patterns.
    public String datetime() {
        return new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss").format(new Date());
    }

    // Today as dd-MM-yyyy, the format the callers compare file dates with.
    public String datetime2() {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }
}
