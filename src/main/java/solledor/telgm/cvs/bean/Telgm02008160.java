/*
 * Carries four String fields on top of the shared Common fields, each exposed through a plain
 * getter and setter that store and return the value with no conversion or checks.
 */
package solledor.telgm.cvs.bean;

import solledor.common.telgm.cvs.bean.Common;

public class Telgm02008160 extends Common{
	public String 가상계좌번호;
	public String 계좌상태;
	public String 가상계좌명;
	public String FILLER;
	
	public String get가상계좌번호() {
		return 가상계좌번호;
	}
	public void set가상계좌번호(String 가상계좌번호) {
		this.가상계좌번호 = 가상계좌번호;
	}
	public String get계좌상태() {
		return 계좌상태;
	}
	public void set계좌상태(String 계좌상태) {
		this.계좌상태 = 계좌상태;
	}
	public String get가상계좌명() {
		return 가상계좌명;
	}
	public void set가상계좌명(String 가상계좌명) {
		this.가상계좌명 = 가상계좌명;
	}
	public String getFILLER() {
		return FILLER;
	}
	public void setFILLER(String fILLER) {
		FILLER = fILLER;
	}
	
	
}
