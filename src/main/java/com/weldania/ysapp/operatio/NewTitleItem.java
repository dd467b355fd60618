/*
 * Plain bean for one top-right menu entry: the command to run, its icon and its title. Unset
 * fields stay null and nothing is validated.
 */
package com.weldania.ysapp.operatio;

/**
 * 页面右上角菜单项 (js-menu)
 */
public class NewTitleItem {

	private String command;
	private String icon;
	private String title;

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
