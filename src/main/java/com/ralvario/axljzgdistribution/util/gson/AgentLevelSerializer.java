/*
 * Gson adapter that reads an AgentLevel from its numeric JSON code, mapping 1 to 4 through a fixed
 * switch, for registration on a Gson builder for the AgentLevel type.
 */
package com.ralvario.axljzgdistribution.util.gson;

import com.ralvario.axljzgdistribution.bean.AccountInfo.AgentLevel;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class AgentLevelSerializer implements JsonDeserializer<AgentLevel>, JsonSerializer<AgentLevel> {

    @Override
    public AgentLevel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
        throws JsonParseException {
        // getAsInt also accepts a numeric string such as "2". A value that cannot be read as a
        // number makes it throw, so the failure comes out of Gson's parse call.
        int code = json.getAsInt();
        AgentLevel level = null;
        switch(code) {
            case 1:
                level = AgentLevel.NORMAL;
                break;
            case 2:
                level = AgentLevel.COPPER;
                break;
            case 3:
                level = AgentLevel.SILVER;
                break;
            case 4:
                level = AgentLevel.GOLDEN;
                break;
        }
        // Any other code, including 0, returns null rather than an error.
        return level;
    }

    @Override
    public JsonElement serialize(AgentLevel src, Type typeOfSrc, JsonSerializationContext context) {

        return null;
    }

}
