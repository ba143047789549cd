/*
 * Carries one deposit notice as plain string fields on top of the shared header that Common
 * supplies, so a message layer can fill or read it either through the public fields or through the
 * get/set pairs. Each accessor only reads or writes its own field with no conversion or
 * validation, so amounts, dates and times stay in whatever text form the sender used.
 * Telgm02002100 and Telgm04002100 extend it without adding fields.
 */
package solledor.telgm.dreambay.bean;

import solledor.common.telgm.dreambay.bean.Common;

public class Telgm02001100 extends Common {
	public Telgm02001100() {}
	
	/**
	 * Fields are public and start null; nothing here fills them, so a getter returns null until a
	 * setter or a direct assignment runs.
	 */
	public String 가상계좌번호;
	public String 보내시는분;
	public String 금액;
	/**
	 * 금액, 현금금액 and 수표금액 are independent strings; nothing here checks that they are numeric or that
	 * they add up.
	 */
	public String 현금금액;
	public String 수표금액;
	
	public String 입금일자;
	public String 입금시간;
	public String 취급은행지점번호;
	public String 식별코드;
	public String 예비필드;
	
	public String 거래처코드;
	public String 거래처명;
	public String 입금연계은행코드;
	
	/**
	 * @return the 가상계좌번호
	 */
	public String get가상계좌번호() {
		return 가상계좌번호;
	}

	/**
	 * @param 가상계좌번호 the 가상계좌번호 to set
	 */
	public void set가상계좌번호(String 가상계좌번호) {
		this.가상계좌번호 = 가상계좌번호;
	}

	/**
	 * @return the 보내시는분
	 */
	public String get보내시는분() {
		return 보내시는분;
	}

	/**
	 * @param 보내시는분 the 보내시는분 to set
	 */
	public void set보내시는분(String 보내시는분) {
		this.보내시는분 = 보내시는분;
	}

	/**
	 * @return the 금액
	 */
	public String get금액() {
		return 금액;
	}

	/**
	 * @param 금액 the 금액 to set
	 */
	public void set금액(String 금액) {
		this.금액 = 금액;
	}

	/**
	 * @return the 현금금액
	 */
	public String get현금금액() {
		return 현금금액;
	}

	/**
	 * @param 현금금액 the 현금금액 to set
	 */
	public void set현금금액(String 현금금액) {
		this.현금금액 = 현금금액;
	}

	/**
	 * @return the 수표금액
	 */
	public String get수표금액() {
		return 수표금액;
	}

	/**
	 * @param 수표금액 the 수표금액 to set
	 */
	public void set수표금액(String 수표금액) {
		this.수표금액 = 수표금액;
	}

	/**
	 * @return the 입금일자
	 */
	public String get입금일자() {
		return 입금일자;
	}

	/**
	 * @param 입금일자 the 입금일자 to set
	 */
	public void set입금일자(String 입금일자) {
		this.입금일자 = 입금일자;
	}

	/**
	 * @return the 입금시간
	 */
	public String get입금시간() {
		return 입금시간;
	}

	/**
	 * @param 입금시간 the 입금시간 to set
	 */
	public void set입금시간(String 입금시간) {
		this.입금시간 = 입금시간;
	}

	/**
	 * @return the 취급은행지점번호
	 */
	public String get취급은행지점번호() {
		return 취급은행지점번호;
	}

	/**
	 * @param 취급은행지점번호 the 취급은행지점번호 to set
	 */
	public void set취급은행지점번호(String 취급은행지점번호) {
		this.취급은행지점번호 = 취급은행지점번호;
	}

	/**
	 * @return the 식별코드
	 */
	public String get식별코드() {
		return 식별코드;
	}

	/**
	 * @param 식별코드 the 식별코드 to set
	 */
	public void set식별코드(String 식별코드) {
		this.식별코드 = 식별코드;
	}


	/**
	 * @return the 예비필드
	 */
	@Override
	public String get예비필드() {
		// This overridden getter and the matching setter read and write the 예비필드 declared in this
		// class.
		return 예비필드;
	}

	/**
	 * @param 예비필드 the 예비필드 to set
	 */
	@Override
	public void set예비필드(String 예비필드) {
		this.예비필드 = 예비필드;
	}


	/**
	 * @return the 거래처코드
	 */
	public String get거래처코드() {
		return 거래처코드;
	}

	/**
	 * @param 거래처코드 the 거래처코드 to set
	 */
	public void set거래처코드(String 거래처코드) {
		this.거래처코드 = 거래처코드;
	}

	/**
	 * @return the 거래처명
	 */
	public String get거래처명() {
		return 거래처명;
	}

	/**
	 * @param 거래처명 the 거래처명 to set
	 */
	public void set거래처명(String 거래처명) {
		this.거래처명 = 거래처명;
	}

	/**
	 * @return the 입금연계은행코드
	 */
	public String get입금연계은행코드() {
		return 입금연계은행코드;
	}

	/**
	 * @param 입금연계은행코드 the 입금연계은행코드 to set
	 */
	public void set입금연계은행코드(String 입금연계은행코드) {
		this.입금연계은행코드 = 입금연계은행코드;
	}
	
	
}
