/*
 * Keeps one game role's fields as a string map, prefilled with defaults and overwritten key by key
 * by the setters. SetType also raises the IsLogin flag, and the balance and friend-list setters
 * store JSON text built from their input.
 */
package com.quavivex.hxzt;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleData 
{
	/**
	 * Starts false and is only ever set to true, by SetType; nothing in this class clears it.
	 */
	public boolean IsLogin = false;
	
	//登录游戏时的状态值
	private String enterServerType = "enterServer";
	
	/**
	 * The constructor inserts every key, so lookups on the returned map find all seventeen keys
	 * even before any setter runs.
	 */
	private HashMap<String,String> hashMap = new HashMap<String,String>();
	
	
	public RoleData()
	{
		hashMap.put("type", "");// 状态
		hashMap.put("zoneid", "0");//游戏区服的id或编号
		hashMap.put("zonename", "无");//游戏区服名
		hashMap.put("roleid", "0");//游戏角色编号
		hashMap.put("rolename", "无");//游戏角色名
		hashMap.put("professionid", "0");//游戏职业编号
		hashMap.put("profession", "无");//	游戏职业
		hashMap.put("gender", "无");//	角色性别
		hashMap.put("roleLevel", "0");//角色等级
		hashMap.put("power", "0");//角色战力
		hashMap.put("vip", "0");//vip
		hashMap.put("balance", "0");// 货币
		hashMap.put("partyid", "0");//角色帮派编号
		hashMap.put("partyname", "无");//帮派名
		hashMap.put("partyroleid", "0");//	角色帮派职位
		hashMap.put("partyrolename", "无");//	帮派职位名
		hashMap.put("friendlist", "");//	好友列表
	}
	
	public HashMap<String,String> GetRoleData()
	{
		// Returns the live field, not a copy, so later setter calls show through it and writes to
		// it change this object.
		return hashMap;
	}
	/*
	 * 
	 * @param type 状态，为 enterServer 时标记为已登录
	 */
	public void SetType(String type)
	{
		Log.i("skgame", type + ":"  + IsLogin );
		// A null type throws here, after logging; any other value still replaces the stored type.
		if(type.equals(enterServerType))
		{
			IsLogin = true;
		}
		Log.i("skgame", type + ":"  + IsLogin );
		hashMap.put("type", type);// 状态
	}
	public void SetZoneID(String zoneid)
	{
		hashMap.put("zoneid", zoneid);
	}
	public void SetZoneName(String zonename)
	{
		hashMap.put("zonename", zonename);
	}
	public void SetRoleId(String roleid)
	{
		hashMap.put("roleid", roleid);
	}
	public void SetProfessionid(String professionid)
	{
		hashMap.put("professionid", professionid);
	}
	public void SetProfession(String profession)
	{
		hashMap.put("profession", profession);
	}
	
	public void SetGender(String gender)
	{
		hashMap.put("gender", gender);
	}
	public void SetRolelevel(String rolelevel)
	{
		hashMap.put("roleLevel", rolelevel);
	}
	public void SetPower(String power)
	{
		hashMap.put("power", power);
	}
	public void SetVip(String vip)
	{
		hashMap.put("vip", vip);
	}
	
	public void SetBalance(String balance)
	{
		JSONObject[] jsonObjects = new JSONObject[1];
		JSONObject tmp = new JSONObject();
		try 
		{
			tmp.put("balanceid", "1");
			tmp.put("balancename", "元宝");
			tmp.put("balancenum", balance);
			jsonObjects[0]=tmp;
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		String jsonStr = Arrays.toString(jsonObjects);
		jsonStr = tmp.toString();
		// The stored balance is one JSON object's text holding balanceid 1, a fixed currency name
		// and the given amount as a string; for example, balance "50" gives balancenum "50".
		hashMap.put("balance", jsonStr);// 货币
	}
	
	public void SetPartyid(String partyid)
	{
		hashMap.put("partyid", partyid);
	}
	
	public void SetPartyname(String partyname)
	{
		hashMap.put("partyname", partyname);
	}
	public void SetPartyroleid(String partyroleid)
	{
		hashMap.put("partyroleid", partyroleid);
	}
	public void SetPartyrolename(String partyrolename)
	{
		hashMap.put("partyrolename", partyrolename);
	}
	
	public void SetFriendlist(String[] friendArr)
	{
		// Builds one object per friend id, with fixed intimacy and relation fields; a null array
		// throws here.
		JSONObject[] jsonObjects = new JSONObject[friendArr.length];
		for(int i = 0; i < friendArr.length; i++)
		{
			JSONObject tmp = new JSONObject();
			try 
			{
				tmp.put("roleid", friendArr[i]);
				tmp.put("intimacy", "0");
				tmp.put("nexusid", "6");
				tmp.put("nexusname", "好友");
				jsonObjects[i]=tmp;
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		// Arrays.toString joins the objects as [obj, obj] with comma-space separators: two ids
		// give two objects in brackets, an empty array gives [], and a slot left empty by a failed
		// put appears as null.
		String jsonStr = Arrays.toString(jsonObjects);
		hashMap.put("friendlist", jsonStr);
	}
}
