/*
 * Part of the stand-in backend (see StubServer): radio stations, their programmes and listening.
 */
package stubserver;

import com.alnero.pcuser.main.http.HttpContants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RadioApi {

	private final Store store;

	RadioApi(Store store) {
		this.store = store;
	}

	/** A station's programmes; audioAddress becomes the address this server plays it from. */
	public Object radioAudios(Request r) throws JSONException {
		store.user(r);
		String radioId = r.need("radioId");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray audios = store.table("radioAudios");
		for (int i = 0; i < audios.length(); i++) {
			JSONObject audio = audios.getJSONObject(i);
			if (radioId.equals(audio.getString("radioId"))) {
				JSONObject row = new JSONObject(audio.toString());
				row.put("audioAddress", audioUrl(audio.getString("audioAddress")));
				rows.add(row);
			}
		}
		return Store.ok(Store.page(rows, r));
	}

	/** The address this server plays an audio name of the data from. */
	static String audioUrl(String name) {
		return HttpContants.URL_PHYSICAL + "radioAudioFile?name=" + name;
	}

	/** The audio of a programme or a common question: a short generated tone as WAV. */
	public Object radioAudioFile(Request r) {
		String name = r.get("name");
		if (store.find("radioAudios", "audioAddress", name) == null && store.find("commonQuestions", "videoUrl", name) == null) {
			StubServer.Reply missing = new StubServer.Reply("text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			missing.status = 404;
			return missing;
		}
		int hz = 300 + Math.abs(name.hashCode() % 400);
		int rate = 8000;
		ByteBuffer wav = ByteBuffer.allocate(44 + rate).order(ByteOrder.LITTLE_ENDIAN);
		wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
		wav.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
		wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate);
		for (int i = 0; i < rate; i++) {
			wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate)));
		}
		return new StubServer.Reply("audio/wav", wav.array());
	}

	public Object listenRadioStation(Request r) throws JSONException {
		return setListening(r, true);
	}

	public Object disListenRadioStation(Request r) throws JSONException {
		return setListening(r, false);
	}

	/** The stations the user listens to, the latest first. */
	public Object myRadio(Request r) throws JSONException {
		String userId = store.user(r).getString("userId");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray listens = store.table("radioListens");
		for (int i = listens.length() - 1; i >= 0; i--) {
			JSONObject listen = listens.getJSONObject(i);
			JSONObject station = store.find("radioStations", "radioId", listen.getString("radioId"));
			if (userId.equals(listen.getString("userId")) && station != null) {
				rows.add(station(station, userId));
			}
		}
		return Store.ok(Store.page(rows, r));
	}

	/** The stations for a problem type. */
	public Object relationRadioStations(Request r) throws JSONException {
		String userId = store.user(r).getString("userId");
		String problemType = r.need("problemType");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray stations = store.table("radioStations");
		for (int i = 0; i < stations.length(); i++) {
			JSONObject station = stations.getJSONObject(i);
			if (problemType.equals(station.getString("problemTypeId"))) {
				rows.add(station(station, userId));
			}
		}
		return Store.ok(Store.page(rows, r));
	}

	private Object setListening(Request r, boolean listen) throws JSONException {
		String userId = store.user(r).getString("userId");
		JSONObject station = store.find("radioStations", "radioId", r.need("radioId"));
		if (station == null) {
			return Store.fail("电台不存在");
		}
		int index = listenIndex(userId, station.getString("radioId"));
		if (listen && index < 0) {
			store.table("radioListens").put(new JSONObject().put("userId", userId).put("radioId", station.getString("radioId")));
			station.put("tuneQty", String.valueOf(Integer.parseInt(station.getString("tuneQty")) + 1));
		} else if (!listen && index >= 0) {
			store.table("radioListens").remove(index);
			station.put("tuneQty", String.valueOf(Math.max(0, Integer.parseInt(station.getString("tuneQty")) - 1)));
		}
		return Store.ok("");
	}

	private int listenIndex(String userId, String radioId) throws JSONException {
		return store.linkIndex("radioListens", userId, "radioId", radioId);
	}

	/** A station as the user sees it: isCollect "0" when the user listens to it, "1" otherwise. */
	private JSONObject station(JSONObject station, String userId) throws JSONException {
		JSONObject row = new JSONObject(station.toString());
		row.put("isCollect", listenIndex(userId, station.getString("radioId")) >= 0 ? "0" : "1");
		return row;
	}
}
