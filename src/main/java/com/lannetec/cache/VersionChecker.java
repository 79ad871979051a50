/*
 * Compares the installed app version and the stored resource version with a remote descriptor,
 * then reports the result to a Handler.Callback as message codes. A stored app version that
 * differs from the built-in one first wipes the config directory, which forces code 0. Otherwise
 * the descriptor either says PASS (code 0), offers an app update (1 or 2) or a resource update
 * (3). For 1, 2 and 3 the callback's return value decides whether downloading goes ahead; a
 * finished app download sends 6 and a finished resource download sends 7. Failures send -2.
 */
package com.lannetec.cache;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lannetec.util.FileUtils;
import com.lee.tool.myPropertize.MProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

class VersionChecker implements Runnable
{
	final FileDownloader downloader;
	private final Handler.Callback callback;

	VersionChecker(FileDownloader downloader, Handler.Callback callback)
	{
		this.downloader = downloader;
		this.callback = callback;
	}

	/**
	 * Canonical paths resolve ".." and symlinks, and the trailing separator stops a sibling such
	 * as base2 from matching base. Example: "../x" under /data/app resolves to /data/x, so it is
	 * rejected. The base directory itself is rejected too.
	 */
	private static boolean isInsideDir(File baseDir, File target) throws IOException
	{
		String base = baseDir.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.getCanonicalPath().startsWith(prefix);
	}
	@Override
	public void run()
	{
		MProperties versionInfo = downloader.getVersionConfig();
		File resdir = new File(downloader.getBaseDir() + "/config/");
		String appVer = "4.0";
		if (!appVer.equals(versionInfo.get("ver", "appver")))
		{
			versionInfo.putParam("ver", "appver", appVer);
			versionInfo.store();
			
			// the app version changed, so the old config directory is removed
			try
			{
				FileUtils.deleteDir(resdir.getAbsolutePath());
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
		if(!resdir.exists())
		{
			Message msg = new Message();
			msg.what = 0;
			callback.handleMessage(msg);
		}
		else if (versionInfo != null)
		{
			Message msg = new Message();
			try
			{
				double dval = Double.parseDouble(versionInfo.get("ver", "resver"));
				// Example: with resver "1.5" the request is the stored url followed by "?4.0,1.5".
				URL url = new URL(versionInfo.get("ver", "url") + "?" + appVer + "," + dval);
				InputStream is = url.openConnection().getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				try
				{
					byte[] tmp = new byte[1000];
					int read;
					// Reads the whole reply in 1000-byte chunks; the finally block closes the
					// stream even if a read fails.
					while ((read = is.read(tmp)) != -1)
					{
						bos.write(tmp, 0, read);
					}
				}
				finally
				{
					is.close();
				}
				String ret = new String(bos.toByteArray(), "utf-8");
				// nothing to update
				if(ret.equals("PASS"))
				{
					msg.what = 0;
					callback.handleMessage(msg);
					return;
				}

				JSONObject jObj = JSONObject.parseObject(ret);
				double newVer = jObj.getDouble("appver");
				String re = jObj.getString("baseUrl");
				double newResVer = jObj.getDoubleValue("resVer");

				if (Double.parseDouble(appVer) < newVer)
				{
					JSONObject dist = jObj.getJSONObject("appDistrib");
					boolean force = dist.getBoolean("force");
					// Code 2 marks a forced update and code 1 an optional one.
					msg.what = (force ? 2 : 1);
					JSONObject appInfo = new JSONObject();
					msg.obj = appInfo;
					appInfo.put("ver", newVer);
					appInfo.put("dist", dist.getString("txt"));
					appInfo.put("size", dist.getString("sz"));
					// Returning false from the callback stops here without downloading.
					if (!callback.handleMessage(msg)) return;
					String surl = re + "/" + dist.getString("url");
					downloader.downloadFile(1, 1, surl, downloader.getBaseDir(), callback);
					
					Message installMsg = new Message();
					installMsg.obj = dist.getString("url");
					installMsg.what = 6;
					callback.handleMessage(installMsg);
				}
				else if (dval < newResVer)
				{
					JSONArray arr = jObj.getJSONArray("resList");
					msg.what = 3;
					JSONObject appInfo = new JSONObject();
					msg.obj = appInfo;
					int fsize = 0;
					double sz = 0;
					Iterator<Object> iter = arr.iterator();
					while (iter.hasNext())
					{
						JSONObject o = (JSONObject) iter.next();
						// Example: with resver 1.0 and entries at versions 0.9, 1.1 and 1.2 with
						// sizes 2, 3 and 4, the first is removed, leaving fsize 2 and sz 7.
						if (o.getDoubleValue("ver") <= dval)
						{
							iter.remove();
							continue;
						}
						sz += o.getDoubleValue("sz");
						fsize++;
					}
					appInfo.put("ver", newResVer);
					appInfo.put("file", fsize);
					appInfo.put("size", downloader.formatSize(sz));
					if (!callback.handleMessage(msg)) return;

					int i = 0;
					for (Object obj : arr)
					{
						i++;
						JSONObject o = (JSONObject) obj;
						String surl = re + "/" + o.getString("url");
						String localFile = downloader.getBaseDir() + "/" + o.getString("path");
						// A path that escapes the base directory throws, which the generic catch
						// reports as -2 before resver is stored.
						if (!isInsideDir(new File(downloader.getBaseDir() + ""), new File(localFile)))
						{
							throw new IllegalArgumentException("resource path outside base directory: " + o.getString("path"));
						}
						downloader.downloadFile(fsize, i, surl, localFile, callback);
					}
					// Resver is saved only after every download returns, so a failure leaves the
					// old value and the next run asks again.
					versionInfo.putParam("ver", "resver", newResVer + "");
					versionInfo.store();
					// The same Message is reused, so code 7 still carries the appInfo object.
					msg.what = 7;
					callback.handleMessage(msg);
				}
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				msg.what = -2;
				callback.handleMessage(msg);
				e.printStackTrace();
			}
			catch (Exception e)
			{
				msg.what = -2;
				callback.handleMessage(msg);
				e.printStackTrace();
			}
		}
	}
}
