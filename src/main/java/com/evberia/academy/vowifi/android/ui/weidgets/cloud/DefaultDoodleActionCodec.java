/*
 * Converts DoodleAction objects to and from a text form by way of native actions kept in
 * DoodleActionManager. encode builds a JSON parameter object holding the type, user URI, page,
 * brush and content. It then creates a native action, stores the parameters, adds one position per
 * layer, prints the action as text and deletes it. parse goes the other way: it turns the text
 * into a native action and reads back its parameter JSON, plus its path JSON for types 20 and 21.
 * It then builds a DoodleAction, hands it to the receiver if one is still reachable, and deletes
 * the native action in a finally block. send passes an action to the consumer without encoding it.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.cloud;

import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DefaultDoodleActionCodec extends DoodleActionCodec {
    private DoodleActionConsumer consumer;
    /**
     * Held through a WeakReference, so the codec does not keep the receiver reachable; once it is
     * collected, parse skips delivery and still returns the action.
     */
    private WeakReference<DoodleActionReceiver> receiver;
    private DoodleActionManager actionManager;

    /**
     * Package-private; DoodleActionCodec.getInstance creates the single instance with the shared
     * DoodleActionManager.
     */
    DefaultDoodleActionCodec(DoodleActionConsumer consumer, DoodleActionManager actionManager) {
        this.consumer = consumer;
        this.actionManager = actionManager;
    }

    @Override
    public void setReceiver(DoodleActionReceiver receiver) {
        this.receiver = new WeakReference<>(receiver);
    }

    @Override
    public String encode(DoodleAction doodleAction) {
        // A null action encodes to null without creating any native action.
        if (doodleAction == null) {
            return null;
        }
        int actionType = doodleAction.getActionType();
        // Type 15 is refused with an unchecked exception instead of being encoded.
        if (actionType == 15) {
            throw new RuntimeException("please set actionType and other parameters first!");
        }

        JSONObject parms = new JSONObject();
        try {
            parms.put("MtcDoodleActionTypeKey", actionType);
            if (!TextUtils.isEmpty(doodleAction.getUserUri())) {
                parms.put("MtcDoodleUserUriKey", doodleAction.getUserUri());
            }
            parms.put("MtcDoodlePageIdKey", doodleAction.getPageId());
            // brush
            JSONObject brush = new JSONObject();
            // A color of 0 or a width of 0 or less is left out of the brush object; parse restores
            // both as 0 through the optInt and optDouble defaults.
            if (doodleAction.getColor() != 0) {
                brush.put("MtcDoodleColorKey", doodleAction.getColor());
            }
            if (doodleAction.getBrushWidth() > 0) {
                brush.put("MtcDoodleWidthKey", doodleAction.getBrushWidth());
            }
            // The brush object is always written, even when empty, because parse reads it with
            // getJSONObject and returns null when it is absent.
            parms.put("MtcDoodleBrushKey", brush);
            // content
            if (actionType == 22) {
                JSONObject sticker = new JSONObject();
                sticker.put("emoji_unicode", doodleAction.getEmojiUnicode());
                sticker.put("name", doodleAction.getStickerName());
                sticker.put("x", doodleAction.getStickerX());
                sticker.put("y", doodleAction.getStickerY());
                sticker.put("width", doodleAction.getStickerWidth());
                sticker.put("height", doodleAction.getStickerHeight());
                sticker.put("rotate", doodleAction.getRotation());

                JSONObject json = new JSONObject();
                json.put("sticker_content", sticker.toString());
                json.put("sticker_user_define", doodleAction.getContent());

                parms.put("MtcDoodleContentKey", json.toString());

            } else if (!TextUtils.isEmpty(doodleAction.getContent())) {
                parms.put("MtcDoodleContentKey", doodleAction.getContent());
            }
        } catch (JSONException e){
            e.printStackTrace();
        }

        // native action
        long action = actionManager.createAction();
        actionManager.setActionParams(action, parms.toString());

        // Each layer is three strings in the order type, x, y: index 0 is parsed as the int layer
        // and indexes 1 and 2 as floats, so ["1","10.5","20.0"] becomes addActionPosition(action,
        // 10.5f, 20.0f, 1).
        List<List<String>> layers = doodleAction.getLayers();
        if (layers != null && !layers.isEmpty()) {
            for (List<String> layer : layers) {
                actionManager.addActionPosition(action, Float.valueOf(layer.get(1)), Float.valueOf(layer.get(2)), Integer.valueOf(layer.get(0)));
            }
        }

        //  message output
        String act = actionManager.printAction(action);
        Log.d("Doodle", "stringFromDoodleAction: " + act + " parms:" + parms.toString());

        actionManager.deleteAction(action);
        return act;
    }

    @Override
    public DoodleAction parse(String text) {
        // Null or empty text returns null without touching the native side.
        if (!TextUtils.isEmpty(text)) {
            try {
                long action = actionManager.parseAction(text);
                // The inner try/finally deletes the native action even when reading the JSON
                // throws; the outer catch then turns a JSONException into a null result.
                try {
                String parms = actionManager.getActionParams(action);
                JSONObject info = (JSONObject) new JSONTokener(parms).nextValue();
                Log.d("Doodle", "stringFromDoodleAction: " + text + " actionInfo:" + parms);

                // getInt and getJSONObject throw JSONException when a key is missing, so text
                // without type, page or brush returns null. User URI, width and color may be left
                // out, as encode does for empty or zero values.
                int actionType = info.getInt("MtcDoodleActionTypeKey");
                DoodleAction.Builder builder = new DoodleAction.Builder(actionType);

                builder.setPageId(info.getInt("MtcDoodlePageIdKey"));
                builder.setUserUri(info.optString("MtcDoodleUserUriKey"));

                JSONObject jsonObject = info.getJSONObject("MtcDoodleBrushKey");
                builder.setBrushWidth((float) jsonObject.optDouble("MtcDoodleWidthKey", 0));
                builder.setColor(jsonObject.optInt("MtcDoodleColorKey"));

                // Types 20 and 21 take their points from the native path JSON, an array of
                // three-element arrays read as type, x, y, which is the same order that encode
                // reads from each layer.
                switch (actionType) {
                    case 20:
                    case 21:
                        String actionPath = actionManager.getActionPath(action);
                        final JSONArray array = new JSONArray(actionPath);
                        for (int i=0;i<array.length();i++) {
                            JSONArray o = (JSONArray) array.get(i);
                            builder.addLayer(o.getString(0), o.getString(1), o.getString(2));
                        }
                        break;
                    case 22:
                        String strings = info.optString("MtcDoodleContentKey");
                        if (!TextUtils.isEmpty(strings)) {
                            JSONObject json = (JSONObject) new JSONTokener(strings).nextValue();
                            String stickerContent = json.optString("sticker_content");
                            JSONObject sticker =(JSONObject) new JSONTokener(stickerContent).nextValue();
                            builder.setEmojiUnicode(sticker.optString("emoji_unicode"));
                            builder.setStickerName(sticker.optString("name"));
                            // optString yields an empty string for a missing coordinate, and
                            // Float.valueOf rejects that with a NumberFormatException, which is
                            // not a JSONException and so passes out of parse.
                            builder.setStickerX(Float.valueOf(sticker.optString("x")));
                            builder.setStickerY(Float.valueOf(sticker.optString("y")));
                            builder.setStickerWidth(Float.valueOf(sticker.optString("width")));
                            builder.setStickerHeight(Float.valueOf(sticker.optString("height")));
                            builder.setRotation(sticker.optInt("rotate"));
                            builder.setContent(json.optString("sticker_user_define"));
                        }
                        break;
                    // Any other type keeps the content as a plain string, or an empty string when
                    // the key is absent.
                    default:
                        builder.setContent(info.optString("MtcDoodleContentKey"));
                        break;
                }

                DoodleAction doodleAction = builder.build();
                // The receiver is called on the caller's thread before parse returns, and the
                // native action is deleted only after that call.
                DoodleActionReceiver currentReceiver = getReceiver();
                if (currentReceiver != null) {
                    currentReceiver.receive(doodleAction);
                }
                return doodleAction;
                } finally {
                    actionManager.deleteAction(action);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void send(DoodleAction doodleAction) {
        // The action is passed as an object; nothing here calls encode.
        consumer.accept(doodleAction);
    }

    /**
     * Returns null before setReceiver is called and after the receiver has been garbage-collected.
     */
    private DoodleActionReceiver getReceiver() {
        return receiver != null ? receiver.get() : null;
    }
}
