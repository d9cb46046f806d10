/*
 * Builds "|"-separated word lists from CommandDao keys (floors, locations, command names, actions,
 * scenes) and from song titles. Each instance getter strips spaces from every entry, joins the
 * entries with "|", and returns 没有命令 when the joined text is empty. getMusic is static and always
 * starts with five fixed playback words.
 */
package com.velrizo.godbox.android.speech;

import android.content.Context;

import com.velrizo.smartplus.dao.CommandDao;
import com.velrizo.smartplus.domain.Music;

import java.util.List;

public class BnfUtil {

	/**
	 * Created once per BnfUtil and shared by all instance getters.
	 */
	CommandDao commandDao;
	
	public BnfUtil(Context context) {
		
		commandDao = new CommandDao(context);
	}
	/**
	 * 楼层名称
	 * 
	 * @return
	 */
	public String getAddF(){
		// For example, ["1 楼", "2楼"] becomes "1楼|2楼".
		List<String> floorKeyList = commandDao.getFloorKeyList();
		StringBuilder sb = new StringBuilder();
		for (String str : floorKeyList) {
			
			str = str.replaceAll(" ", "");
			// The separator is added only after something has been appended, so the list never
			// starts with "|".
			if(sb.length()>0)
			sb.append("|");
			sb.append(str);
		}
		String result = sb.toString();
		if(result.equals("")||result == null){
			result = "没有命令";
		}
		
		return result;
	}
	
	/**
	 * 房间名称
	 * 
	 * @return
	 */
	public String  getAddR(){
		List<String> locationKeyList = commandDao.getLocationKeyList();
		StringBuilder sb = new StringBuilder();
		for (String str : locationKeyList) {
			
			str = str.replaceAll(" ", "");
			if(sb.length()>0)
			sb.append("|");
			sb.append(str);
		}
		String result = sb.toString();
		if(result.equals("")||result == null){
			result = "没有命令";
		}
		
		return result;
	}
	
	/**
	 * 设备名称
	 * 
	 * @return
	 */
	public String getTarget(){
		List<String> targetKeyList = commandDao.getCommandNameKeyList();
		StringBuilder sb = new StringBuilder();
		for (String str : targetKeyList) {
			
			str = str.replaceAll(" ", "");
			if(sb.length()>0)
			sb.append("|");
			sb.append(str);
		}
		String result = sb.toString();
		if(result.equals("")||result == null){
			result = "没有命令";
		}
		
		return result;
	}
	
	/**
	 * 设备动作
	 * 
	 * @return
	 */
	public String getAction(){
		List<String> actionList = commandDao.getCommandActionList();
		StringBuilder sb = new StringBuilder();
		for (String str : actionList) {
			
			str = str.replaceAll(" ", "");
			// ℃ is spelled out here, whereas getCmmand removes it.
			str = str.replaceAll("[℃]", "摄氏度");
			// 纯数字的动作不加入
			try{
				// Entries that parse as int are skipped. For example, "26" is dropped, while "26℃"
				// is kept as "26摄氏度". A digit string too large for int fails the parse and is
				// kept.
				Integer.parseInt(str);
			}catch (Exception e) {
				
				if(sb.length()>0)
				sb.append("|");
				sb.append(str);
				
			}
		}
		String result = sb.toString();
		if(result.equals("")||result == null){
			result = "没有命令";
		}
		
		return result;
	}
	
	/**
	 * 情景模式命令
	 * 
	 * @return
	 */
	public String getCmmand(){
			List<String> sceneKeyList = commandDao.getSceneKeyList();
			StringBuilder sb = new StringBuilder();
			for (String str : sceneKeyList) {
			
			str = str.replaceAll(" ", "");
			str = str.replaceAll("[℃]", "");
			if(sb.length()>0)
			sb.append("|");
			sb.append(str);
		}
		String result = sb.toString();
		if(result.equals("")||result == null){
			result = "没有命令";
		}
		
		return result;

	}
	
	/**
	 * 音乐歌名处理
	 * 
	 */
	public static String getMusic(List<Music> musics){
		StringBuilder sb = new StringBuilder();
		// With these fixed entries the result is never empty, so no fallback text is needed.
		sb.append("音乐");
		sb.append("|");
		sb.append("下一首");
		sb.append("|");
		sb.append("上一首");
		sb.append("|");
		sb.append("下一曲");
		sb.append("|");
		sb.append("上一曲");
		// An exception from any title ends the loop, keeping the list built so far.
		try {
			for(Music music:musics){
				// 没有歌名的歌曲跳过，不影响后面的歌曲
				if(music.getTitle() == null)
					continue;
				String title = music.getTitle().replaceAll(" ", "");
				title=title.replaceAll("[,]", "");
				title=title.replaceAll("[，]", "");
				title=title.replaceAll("[.]", "");
				title=title.replaceAll("[。]", "");
				title=title.replaceAll("[`]", "");
				title=title.replaceAll("[、]", "");
				title=title.replaceAll("[？]", "");
				title=title.replaceAll("[?]", "");
				title=title.replaceAll("[:]", "");
				title=title.replaceAll("[：]", "");
				title=title.replaceAll("[；]", "");
				title=title.replaceAll("[;]", "");
				title=title.replaceAll("[']", "");
				title=title.replaceAll("[‘]", "");				
				title=title.replaceAll("[”]", "");
				title=title.replaceAll("[+]", "");
				title=title.replaceAll("[!]", "");
				title=title.replaceAll("[！]", "");
				title=title.replaceAll("[\"]", "");				
				
				// Keeps only the text before the first ASCII or full-width parenthesis. For
				// example, "Song(Live)" becomes "Song".
				if(title.contains("(")){
					String[] split = title.split("[(]");
					title = split[0];}
				if(title.contains("（")){
					String[] split = title.split("[（]");
					title = split[0];}
				// Joins the first two dash-separated pieces and drops the rest. For example,
				// "A-B-C" becomes "AB" and "A-" becomes "A".
				if(title.contains("-")){
					String[] split = title.split("[-]");
					if(split.length >= 2){
						title = split[0] + split[1];
					}else{
						title = split[0] ;
					}
					
				}
				// The buffer already holds the fixed words, so "|" is always added here.
				if(sb.length()>0)
					sb.append("|");
				sb.append(title);
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		return sb.toString();
	}
}
