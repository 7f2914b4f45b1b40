/*
 * Reads and writes NewEstate.EstateType as an integer code: 1 to 4 when reading, and getCode when
 * writing. NewEstateORM decodes its stored type column with the same switch, so a change to the
 * numbering has to be made in both places.
 */
package com.ralvario.axljzgdistribution.util.gson;

import com.ralvario.axljzgdistribution.bean.NewEstate;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Custom serializer/deserializer for EstateType enum.
 *
 */
public class EstateTypeEnumSerializer implements
    JsonDeserializer<NewEstate.EstateType>, JsonSerializer<NewEstate.EstateType> {

    @Override
    public NewEstate.EstateType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
        throws JsonParseException {
        int code = json.getAsInt();
        NewEstate.EstateType type = null;
        switch (code) {
            case 1:
                type = NewEstate.EstateType.普通住宅公寓;
                break;
            case 2:
                type = NewEstate.EstateType.酒店式公寓;
                break;
            case 3:
                type = NewEstate.EstateType.小型公寓;
                break;
            case 4:
                type = NewEstate.EstateType.别墅;
                break;
        }
        // Code 0 or anything above 4 yields null instead of an error.
        return type;
    }

    @Override
    public JsonElement serialize(NewEstate.EstateType src, Type typeOfSrc, JsonSerializationContext context) {
        // Emits the constant's own code as a JSON number, for example 2 rather than the constant
        // name.
        return new JsonPrimitive(src.getCode());
    }
}
