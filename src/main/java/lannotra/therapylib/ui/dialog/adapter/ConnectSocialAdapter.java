/*
 * Supplies the rows of a social-connect list: each Item carries an id plus an icon resource and a
 * text resource. getView reuses the recycled row or inflates list_item_connect_social, then hands
 * it to bindView, which copies the two resources into the row's image and text views. Items are
 * added through the inherited ArrayAdapter methods.
 */
package lannotra.therapylib.ui.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lannotra.therapylib.R;

public class ConnectSocialAdapter extends ArrayAdapter<ConnectSocialAdapter.Item> {

    private Context mContext;

    public ConnectSocialAdapter(Context context) {
        super(context, R.layout.list_item_connect_social);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the root layout params from the XML are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.list_item_connect_social, null);
        }

        Item item = getItem(position);

        bindView(convertView, item);

        return convertView;
    }

    /**
     * Both fields must be valid resource ids, because setText with an int looks the value up as a
     * string resource rather than printing the number.
     */
    private void bindView(View convertView, Item item) {
        ImageView image = convertView.findViewById(R.id.image);
        image.setImageResource(item.iconRes);

        TextView text = convertView.findViewById(R.id.text);
        text.setText(item.textRes);
    }

    public static class Item {
        public int id;
        public int iconRes, textRes;

        public Item(int id, int iconRes, int textRes) {
            this.id = id;
            this.iconRes = iconRes;
            this.textRes = textRes;
        }
    }
}
