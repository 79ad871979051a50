/*
 * Turns binary server responses into grid tables, strings and model objects mapped by fastjson.
 * parseGridTables walks a DataInputStream of short counts, long grid ids and six-byte records.
 * Each other public parser copies the bytes into a Netty buffer with toBuffer and consumes three
 * header bytes, keeping only the third as a status flag in some methods. It then reads an int
 * length and that many bytes through readBytes. parseObject, parseList and readString share this
 * length-prefixed framing and return null when the length is zero or negative.
 */
package com.lannetec.igetuandroidc.location.net.decoder;

import com.alibaba.fastjson.JSON;
import com.lannetec.igetuandroidc.location.net.decoder.model.AniEvMod;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmGridInfo;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmUser;
import com.lannetec.igetuandroidc.location.net.decoder.model.GmWorkInfo;
import com.lannetec.igetuandroidc.location.net.decoder.model.GridBusinessItem;
import com.lannetec.igetuandroidc.location.net.decoder.model.MessageReturn;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public class ResponseDecoder {

	/**
	 * Layout: one skipped short, a short table count, then for each table a long grid id, an
	 * unsigned short record count n and n*6 record bytes, which go to GridValueTable.parseTable.
	 */
	public static GridTableMap parseGridTables(byte[] data) {

		// 新建一个同步数据对象
		GridTableMap syncData = new GridTableMap();

		// 新建一个数据输入流（桥接方便读取）
		DataInputStream  dis = new DataInputStream(new ByteArrayInputStream(data));

		try {
			dis.readShort();
			// The count is read as a signed short, so a value above 32767 becomes negative and the
			// loop does not run.
			int nextTableNum = dis.readShort();
			long gridId=0;
			int nextTableListNum=0;
			for(int  i=0; i < nextTableNum; i++){
				gridId = dis.readLong();
				nextTableListNum = dis.readShort();		  
				// Masking lifts the range to 0..65535; a raw 0xFFFF would be -1 signed but becomes
				// 65535 records, which is 393210 bytes.
				nextTableListNum = nextTableListNum&0xFFFF;
				byte[] bytestepp0=new byte[nextTableListNum*6];

				// At stream end, read may fill fewer bytes than requested, and the unfilled slots
				// stay zero and still decode as records.
				dis.read(bytestepp0);
				GridValueTable obj=GridValueTable.parseTable(bytestepp0);

				// A repeated grid id replaces the table stored earlier.
				syncData.put(gridId,obj);
			}	  
		} catch (IOException e) {
			// On IOException, including EOFException from a short input, the tables decoded so far
			// are still returned.
			e.printStackTrace();
		}

		return syncData;
	}

	/**
	 * The length-prefixed bytes are decoded as text in the platform default charset before
	 * fastjson maps them onto cObject; the result is null if the buffer has nothing left to read
	 * or the length is not positive.
	 */
	static  Object parseObject(ByteBuf buf,Class cObject){
		Object object=null;
		if(buf.isReadable()){
			int len=buf.readInt();
			if(len>0){
				byte[] str=readBytes(buf,len);
				String res=new String(str);
				// 这里要JSONParser下
				object=JSON.parseObject(res,cObject);	
			}
		}
		return object;
	}


	/**
	 * Unlike parseObject, this does not check readability first, so fewer than four remaining
	 * bytes make readInt throw.
	 */
	static String readString(ByteBuf buf){
		String res=null;
		int len=buf.readInt();
		if(len>0){
			byte[] str=readBytes(buf,len);
			res=new String(str);
		}
		return res;
	}

	/**
	 * Rejects a length larger than what remains, so a bad prefix fails with a message that gives
	 * both sizes.
	 */
	private static byte[] readBytes(ByteBuf buf,int len){
		if(len>buf.readableBytes()){
			throw new IndexOutOfBoundsException("length "+len+" exceeds readable bytes "+buf.readableBytes());
		}
		byte[] bytes=new byte[len];
		buf.readBytes(bytes);
		return bytes;
	}
	
	
	 //根据具体的类来解析
	    public static GridBusinessItem parseGridBusiness(byte[]data){
	    	ByteBuf buf=toBuffer(data);
	    	// Three header bytes are consumed and ignored, so the JSON length prefix starts at
	    	// offset 3.
	    	byte[] tag=new byte[2];
	    	tag[0]=buf.readByte();
	    	tag[1]=buf.readByte();
	    	tag[0]=buf.readByte();
	    	GridBusinessItem  grid=(GridBusinessItem) parseObject(buf,new GridBusinessItem().getClass());		    
	    	return grid;
	    }
	    
	    //根据具体的类来解析
	    public static String parseText(byte[]data){
	    	ByteBuf buf=toBuffer(data);
	    	byte[] flag=new byte[2];
	    	flag[0]=buf.readByte();
	    	flag[1]=buf.readByte();
	    	flag[0]=buf.readByte();	
	    	String res= null;	
	    	res=readString(buf);		    
	    	return res;
	    }
	    
	    //根据具体的类来解析
	    public static String parseDescription(byte[]data){
	    	ByteBuf buf=toBuffer(data);
	    	byte[] tag=new byte[2];
	    	tag[0]=buf.readByte();
	    	tag[1]=buf.readByte();	
	    	tag[0]=buf.readByte();		
	    	String res="";	
	    	// The result is null, not the empty string, when the length prefix is zero or
	    	// negative.
	    	res=readString(buf);		    
	    	return res;
	    }
	    
	    
	    
	    /**
	     * Uses the same framing as parseObject, but fastjson parses a JSON array into a list of
	     * cObject instances.
	     */
	    static List<Object> parseList(ByteBuf buf,Class cObject){
			List<Object> listMessage = null;
			if(buf.isReadable()){
				int len=buf.readInt();
				if(len>0){
					byte[] str=readBytes(buf,len);
					String res=new String(str);				
					listMessage=JSON.parseArray(res,cObject);	
				}	
			}
			return listMessage;
		}
	    
	  //根据具体的类来解析
	    public static List<Object> parseEventList(byte[]data){
			ByteBuf buf=toBuffer(data);
			byte[] flag=new byte[2];
			flag[0]=buf.readByte();
			flag[1]=buf.readByte();
			flag[0]=buf.readByte();		
			List<Object> list= null;
			// The elements are AniEvMod instances typed as Object, so callers cast each one.
			list= parseList(buf,AniEvMod.class);
			return list;
	    }
	    
	    
	    /**
	     * Uses the same framing as parseGridInfo, but without the optional second block.
	     */
	    public static GmUser parseUser(byte[]data){
	    	ByteBuf buf=toBuffer(data);
			byte[] tag=new byte[2];
			tag[0]=buf.readByte();
			tag[1]=buf.readByte();
			GmUser gmUser=null;
			tag[0]=buf.readByte();		
			gmUser= (GmUser)parseObject(buf,GmUser.class);
			return gmUser;
  }
	    
	    
	    
	    public static String parseMessage(byte[]data){
	    	ByteBuf buf=toBuffer(data);
	    	byte[] flag=new byte[2];
	    	flag[0]=buf.readByte();
	    	flag[1]=buf.readByte();
	    	String execResult=null;
	    	flag[0]=buf.readByte();
	    	execResult=readString(buf);
	    	return execResult;
	    }


		 //根据具体的类来解析
	    public static GmGridInfo parseGridInfo(byte[]data){
	    	ByteBuf buf=toBuffer(data);
	    	byte[] tag=new byte[2];
	    	tag[0]=buf.readByte();
	    	tag[1]=buf.readByte();
	    	GmGridInfo  gmGridInfo=null;
	    	tag[0]=buf.readByte();		
	    	gmGridInfo= (GmGridInfo)parseObject(buf,GmGridInfo.class);
	    	// The business item is optional: a second length-prefixed JSON block is read only when
	    	// the grid info decoded and bytes remain.
	    	if(gmGridInfo!=null && buf.isReadable()){
	    		gmGridInfo.setGridBusiness((GridBusinessItem)parseObject(buf,GridBusinessItem.class));
	    	}
	    	return gmGridInfo;   			    	    	
	    }

		/**
		 * Copies data into a new unpooled heap buffer whose reader index starts at zero, so each
		 * parser reads its own buffer.
		 */
		static ByteBuf toBuffer(byte[] data){
			ByteBuf buf= Unpooled.buffer(data.length);
			buf.writeBytes(data);
			return  buf;
		}
		
		/**
		 * Returns the input array itself when the third header byte is nonzero. When it is zero,
		 * the following block is decoded as a MessageReturn and null is returned.
		 */
		public static byte[] parseMessageReturn(byte[] data){
			
			ByteBuf buf=toBuffer(data);
			byte[] flag=new byte[2];
			flag[0]=buf.readByte();
			flag[1]=buf.readByte();
			boolean flagResult=false;
			flag[0]=buf.readByte();
			if(flag[0]!=0){
				flagResult=true;
			}
			
			if(!flagResult){						    	
				MessageReturn sRE= (MessageReturn)parseObject(buf,new MessageReturn().getClass());
				data=null;
			}
			        	
			return 	data;		
		}

	    //根据具体的类来解析
	    public static GmWorkInfo parseWorkInfo(byte[]data){
	    	ByteBuf buf=toBuffer(data);
	    	byte[] flag=new byte[2];
			flag[0]=buf.readByte();
			flag[1]=buf.readByte();
			boolean flagResult0=false;
			GmWorkInfo gmWorkInfo= null;
			flag[0]=buf.readByte();		
			// A zero third byte yields a placeholder GmWorkInfo with an empty user id and state 2,
			// after a MessageReturn block is consumed.
			if(flag[0]!=0){
				flagResult0=true;
			}
			if(!flagResult0){			    	
				MessageReturn sRE= (MessageReturn)parseObject(buf,new MessageReturn().getClass());
				 gmWorkInfo= new GmWorkInfo();
				 gmWorkInfo.setUserId("");
				 gmWorkInfo.setState(2);
			}else{
	    		// This is null when no positive length-prefixed block follows the header.
	    		gmWorkInfo= (GmWorkInfo)parseObject(buf,new GmWorkInfo().getClass());    		
	    	}				    	
	    	return gmWorkInfo;   			    	    	
	    }

	

}
