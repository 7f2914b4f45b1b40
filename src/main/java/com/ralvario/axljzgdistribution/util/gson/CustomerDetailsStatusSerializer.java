/*
 * Converts CustomerDetails.CustomerStatus to and from a bare JSON integer. Reading maps codes 0 to
 * 6 through a switch, and writing emits whatever the constant's getCode returns. The two
 * directions round-trip only if getCode yields, for each constant, the same number the switch
 * expects.
 */
package com.ralvario.axljzgdistribution.util.gson;

import com.ralvario.axljzgdistribution.bean.CustomerDetails.CustomerStatus;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Custom serializer/deserializer for CustomerDetails custom status enum.
 *
 */
public class CustomerDetailsStatusSerializer implements
    JsonDeserializer<CustomerStatus>, JsonSerializer<CustomerStatus> {

    @Override
    public CustomerStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
        throws JsonParseException {
        // Reads the code as an int. A JSON number or a numeric string works, and anything else
        // makes getAsInt throw.
        int code = json.getAsInt();
        CustomerStatus status = null;
        switch (code) {
            case 0:
                status = CustomerStatus.WaittingForExaming;
                break;
            case 1:
                status = CustomerStatus.Pass;
                break;
            case 2:
                status = CustomerStatus.NoPass;
                break;
            case 3:
                status = CustomerStatus.Deal;
                break;
            case 4:
                status = CustomerStatus.Cancel;
                break;
            case 5:
                status = CustomerStatus.Flow;
                break;
            case 6:
                status = CustomerStatus.Invalid;
                break;
        }
        // Codes outside 0 to 6 give null instead of throwing, so the target field is left empty.
        return status;
    }

    @Override
    public JsonElement serialize(CustomerStatus src, Type typeOfSrc, JsonSerializationContext context) {
        // Written as a JSON number, not a string. For example, a getCode of 3 appears as 3 in the
        // output.
        return new JsonPrimitive(src.getCode());
    }
}
