/*
 * Keeps one list of player names per zone index, with the zone owner stored first, and answers
 * membership and listing queries from it. The whole nested list is stored with Java object
 * serialization at a fixed path, so loadData replaces the in-memory lists and saveData overwrites
 * the file.
 */
package norratia.potionprotect;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class FriendsManager {
	private ArrayList<ArrayList<String>> friends = new ArrayList<ArrayList<String>>();
	
	/**
	 * An index at or past the end does not fill that exact slot; a new list is appended at the
	 * end, so indexes line up only when zones are added one at a time in order.
	 */
	public void addFriendToZoneIndex(int zoneIndex, String friendName){
		if(zoneIndex < friends.size())
				friends.get(zoneIndex).add(friendName);
			else {
				ArrayList<String> friendsArray = new ArrayList<String>();
				friendsArray.add(friendName);
				this.friends.add(friendsArray);
			}
	}
	
	public void removeFriendFromZoneIndex(int zoneIndex, String friendName) {
		if(zoneIndex < friends.size())
			if(friends.get(zoneIndex).contains(friendName))
				friends.get(zoneIndex).remove(friendName);
	}
	
	/**
	 * Every later zone's list shifts down one index; an out-of-range index throws.
	 */
	public void removeZoneIndex(int zoneIndex) {
		friends.remove(zoneIndex);
	}
	
	public boolean isFriendInZone(int zoneIndex, String friendName){
		if(zoneIndex < friends.size()){
			if(friends.get(zoneIndex).contains(friendName))
				return true;
			else
				return false;
		}else
			return false;
	}
	
	public String getZoneIndexFriendsText(int zoneIndex){
		String friendsListText = "";
		if(zoneIndex < friends.size())
		{
			// Index 0 holds the zone owner, so the listing starts at 1
			for(int i=1; i<friends.get(zoneIndex).size(); i++)
				friendsListText+=friends.get(zoneIndex).get(i)+" ";			
			// Only when nothing was appended does the variable still refer to the starting
			// literal, so only then does this reference check give "None".
			if(friendsListText=="")
				friendsListText = "None";
		}
		return friendsListText;
	}

	@SuppressWarnings("unchecked")
	public void loadData() {
		try {
			// On any failure, such as a missing file, the error is printed and the previous lists
			// stay in place.
			this.friends = (ArrayList<ArrayList<String>>) load("plugins/PotionProtect/friends.bin");
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveData() {
		try {
			this.save(friends, "plugins/PotionProtect/friends.bin");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void save(Object obj, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path); ObjectOutputStream oos = new ObjectOutputStream(out)) {
			oos.writeObject(obj);
			oos.flush();
		}
	}

	protected Object load(String path) throws Exception {
		try (FileInputStream in = new FileInputStream(path); ObjectInputStream ois = new ObjectInputStream(in)) {
			return ois.readObject();
		}
	}
}
