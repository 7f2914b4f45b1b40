/*
 * Supplies estate name suggestions to an auto-complete field by querying a SOAP web service.
 * getFilter returns a Filter whose performFiltering calls findEstate with the typed text.
 * findEstate posts a SOAP 1.1 request and maps each returned row into an EstateAutoCompleteItem.
 * publishResults then swaps resultList and invalidates the adapter, after which getCount, getItem
 * and getView read that list to draw two-line rows. resultList is the only state shared between
 * the filter and the view methods.
 */
package com.ralvario.axljzgdistribution.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.util.UrlUtils;
import com.ralvario.axljzgdistribution.bean.EstateAutoCompleteItem;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class EstateAutoCompleteAdapter extends BaseAdapter implements Filterable {
    /**
     * Used both as the request element's namespace and as the prefix of the SOAPAction header
     * built in findEstate.
     */
    private static final String NAMESPACE = "http://microsoft.com/webservice/";

    /**
     * Starts empty, so getCount reports 0 until the first non-empty filter result arrives.
     * publishResults replaces it with a new list rather than editing it in place.
     */
    private ArrayList<EstateAutoCompleteItem> resultList = new ArrayList();
    private Context mContext;

    private static final String TAG = "EAutoComplateAdapter";

    public EstateAutoCompleteAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // If there's no suggestion then 0 is returned.
        return resultList.size();
    }

    @Override
    public EstateAutoCompleteItem getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; a layout is inflated only when the list passes no view
        // to reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout's text1 shows the estate name and its text2 shows the district name.
            convertView = inflater.inflate(R.layout.simple_dropdown_item_2line, parent, false);
        }

        ((TextView) convertView.findViewById(R.id.text1)).setText(getItem(position).getEstateName());
        ((TextView) convertView.findViewById(R.id.text2)).setText(getItem(position).getDistrictName());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a fresh Filter; its two callbacks both reach resultList through the
        // adapter.
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Filter runs performFiltering on a worker thread, which is why the blocking
                // network call in findEstate can sit here. A null constraint leaves values null
                // and count 0.
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    ArrayList<EstateAutoCompleteItem> items = findEstate(constraint.toString());
                    filterResults.values = items;
                    filterResults.count = items.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only a non-empty result replaces resultList; with zero matches the previous
                // suggestions stay in place and the view is only invalidated.
                if (results != null && results.count > 0) {
                    // The cast matches the ArrayList that performFiltering stores in values.
                    resultList = (ArrayList<EstateAutoCompleteItem>) results.values;
                    notifyDataSetInvalidated();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }

    /**
     * Makes a blocking SOAP call with the text as the lpname parameter. If the call or parsing
     * throws, it returns whatever rows were added before the exception, which is an empty list
     * when the request itself fails.
     */
    private ArrayList<EstateAutoCompleteItem> findEstate(String lpname) {
        ArrayList<EstateAutoCompleteItem> items = new ArrayList<>();
        String methodName = "GetLpHouseNew";
        SoapObject request = new SoapObject(NAMESPACE, methodName);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        request.addProperty("lpname", lpname);
        // Setting dotNet makes ksoap2 write the parameter in the form a .NET web service expects.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE se = new HttpTransportSE(UrlUtils.getEstateServer());
        try {
            // SOAPAction is the namespace with the method name appended directly, for example the
            // namespace followed by GetLpHouseNew.
            String targetNameSpace = NAMESPACE + methodName;
            se.call(targetNameSpace, envelope);
            KvmSerializable ob = (KvmSerializable) envelope.bodyIn;
            // The response body's first property holds the result; each of its child objects is
            // one estate row.
            Object roots = ob.getProperty(0);
            SoapObject rootNodes = (SoapObject) roots;
            for (int i = 0; i < rootNodes.getPropertyCount(); i++) {
                SoapObject tmpObj = (SoapObject) rootNodes.getProperty(i);
                Log.d(TAG, tmpObj.toString());
                EstateAutoCompleteItem item = new EstateAutoCompleteItem();
                item.setEstateName(tmpObj.getPropertyAsString("HouseName"));
                item.setDistrictName(tmpObj.getPropertyAsString("Area"));
                // ID and Lp_dq are parsed as integers, so a non-numeric value throws
                // NumberFormatException, which ends the loop through the catch below.
                item.setEstateId(Integer.valueOf(tmpObj.getPropertyAsString("ID")));
                item.setDistrictId(Integer.valueOf(tmpObj.getPropertyAsString("Lp_dq")));
                items.add(item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return items;
    }
}
