/*
 * Holds one batch of queued ACDbObjects with the id of the last one and turns it into request
 * bodies, one per object name. Callers take getNames to see which names occur, then call
 * getPayload once for each name.
 */
package com.bradalin.inspire.common;

import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ACDbMsg {
    private String last_id;
    private List<ACDbObject> objectList;
    public ACDbMsg(String id, List<ACDbObject> list){
        last_id = id;
        objectList = list;
    }

    public String getLastId(){
        return last_id;
    }

    public HashSet<String> getNames(){
        HashSet<String> hashSet = new HashSet<>();
        for (ACDbObject dbObject : objectList){
            hashSet.add(dbObject.getName());
        }
        return hashSet;
    }

    public  String getPayload(String name){

        JSONArray payloadArray = new JSONArray();
        for (ACDbObject dbObject : objectList){
            if (dbObject.getName().equals(name)){
                payloadArray.put(dbObject.getJsonObject());
            }
        }
        // bind_user sends only the latest entry
        if (name.equals("bind_user")){
            try {
                // If no object has this name, get(-1) throws JSONException, which is caught, so
                // the method falls through and returns an empty batch.
                return payloadArray.get(payloadArray.length() - 1).toString();
            }catch (JSONException e ){
                //ignore
            }
        }

        // Every other name sends all its matching objects, in list order, wrapped as a "batch"
        // array.
        JSONObject payloadJSON = new JSONObject();
        try {
            payloadJSON.put("batch",payloadArray);
        }catch (JSONException e ){
            //ignore
        }
        return payloadJSON.toString();
    }
}
