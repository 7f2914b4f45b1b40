/*
 * Gson adapter that turns a bank account status's numeric JSON code, 0 through 4, into the
 * matching BankAccountStatus constant through a fixed switch.
 */
package com.ralvario.axljzgdistribution.util.gson;

import com.ralvario.axljzgdistribution.bean.AccountInfo.BankAccountStatus;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BankAccountStatusSerializer implements JsonDeserializer<BankAccountStatus>,
    JsonSerializer<BankAccountStatus> {
    @Override
    public BankAccountStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
        throws JsonParseException {
        // getAsInt reads a JSON number or a numeric string such as "3". A value that cannot be
        // parsed as an int makes it throw instead of returning a status.
        int code = json.getAsInt();
        BankAccountStatus status = null;
        switch (code) {
            case 0:
                status = BankAccountStatus.NO_UPLOAD;
                break;
            case 1:
                status = BankAccountStatus.WAITTING_EXAMING;
                break;
            case 2:
                status = BankAccountStatus.NO_PASS;
                break;
            case 3:
                status = BankAccountStatus.PASS;
                break;
            case 4:
              status = BankAccountStatus.UNKNOWN;
              break;
        }
        // Codes outside 0 to 4 leave status null, so an unexpected code becomes a null field on
        // the parsed object. Code 4 maps to UNKNOWN explicitly; it is not a fallback.
        return status;
    }

    @Override
    public JsonElement serialize(BankAccountStatus src, Type typeOfSrc, JsonSerializationContext context) {
        return null;
    }
}
