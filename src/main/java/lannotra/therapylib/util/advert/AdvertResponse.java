/*
 * Parses one advert line of four semicolon-separated fields: id, phone image URL, tablet image URL
 * and link. For example, a;b;c;d gives four columns, but a;b;c; gives three because split drops
 * the trailing empty field. Any count other than four throws IllegalArgumentException, which
 * AdvertManager catches.
 */
package lannotra.therapylib.util.advert;

public class AdvertResponse {

    String id;
    String image;
    String imageTablet;
    String link;

    private static int COLUMN_ID = 0;
    private static int COLUMN_IMAGE = 1;
    private static int COLUMN_IMAGE_TABLET = 2;
    private static int COLUMN_LINK = 3;
    private static int COLUMN_COUNT = 4;

    public AdvertResponse(String response) {
        String [] columnArray = response.split(";");
        if(columnArray.length != COLUMN_COUNT) {
            throw new IllegalArgumentException("Wrong column count" + columnArray.length);
        }
        id = columnArray[COLUMN_ID];
        image = columnArray[COLUMN_IMAGE];
        imageTablet = columnArray[COLUMN_IMAGE_TABLET];
        link = columnArray[COLUMN_LINK];
    }
}
