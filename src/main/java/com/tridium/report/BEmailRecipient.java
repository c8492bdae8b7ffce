package com.tridium.report;

import javax.baja.email.BBlobPart;
import javax.baja.email.BEmail;
import javax.baja.email.BEmailAddressList;
import javax.baja.email.BEmailService;
import javax.baja.email.BOutgoingAccount;
import javax.baja.email.BTextPart;
import javax.baja.report.BReport;
import javax.baja.report.BReportRecipient;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBlob;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.baja.util.BFormat;
import javax.baja.util.Lexicon;

/**
 * BEmailRecipient sends the report as an email attachment
 * through an outgoing account of the BEmailService.
 */
public class BEmailRecipient extends BReportRecipient
{
////////////////////////////////////////////////////////////////
// Property / Action / Topic
////////////////////////////////////////////////////////////////

  /**
   * Slot for the to property.
   * @see #getTo
   * @see #setTo
   */
  public static final Property to = newProperty(0,BEmailAddressList.DEFAULT, null);

  /**
   * Get the to property.
   * @see #to
   */
  public BEmailAddressList getTo() {return (BEmailAddressList)get(to);}

  /**
   * Set the to property.
   * @see #to
   */
  public void setTo(BEmailAddressList v) {set(to, v, null);}

  /**
   * Slot for the cc property.
   * @see #getCc
   * @see #setCc
   */
  public static final Property cc = newProperty(0,BEmailAddressList.DEFAULT, null);

  /**
   * Get the cc property.
   * @see #cc
   */
  public BEmailAddressList getCc() {return (BEmailAddressList)get(cc);}

  /**
   * Set the cc property.
   * @see #cc
   */
  public void setCc(BEmailAddressList v) {set(cc, v, null);}

  /**
   * Slot for the bcc property.
   * @see #getBcc
   * @see #setBcc
   */
  public static final Property bcc = newProperty(0,BEmailAddressList.DEFAULT, null);

  /**
   * Get the bcc property.
   * @see #bcc
   */
  public BEmailAddressList getBcc() {return (BEmailAddressList)get(bcc);}

  /**
   * Set the bcc property.
   * @see #bcc
   */
  public void setBcc(BEmailAddressList v) {set(bcc, v, null);}

  /**
   * Slot for the language property.
   * This is the language that this report should be generated in.
   * A blank string indicates to use the default language.
   * @see #getLanguage
   * @see #setLanguage
   */
  public static final Property language = newProperty(0,"", BFacets.make("fieldWidth", BInteger.make(6)));

  /**
   * Get the language property.
   * @see #language
   */
  public String getLanguage() {return getString(language);}

  /**
   * Set the language property.
   * @see #language
   */
  public void setLanguage(String v) {setString(language, v, null);}

  /**
   * Slot for the emailAccount property.
   * @see #getEmailAccount
   * @see #setEmailAccount
   */
  public static final Property emailAccount = newProperty(0,"", BFacets.make("fieldEditor", BString.make("email:OutgoingAccountFE")));

  /**
   * Get the emailAccount property.
   * @see #emailAccount
   */
  public String getEmailAccount() {return getString(emailAccount);}

  /**
   * Set the emailAccount property.
   * @see #emailAccount
   */
  public void setEmailAccount(String v) {setString(emailAccount, v, null);}

  /**
   * Slot for the subject property.
   * @see #getSubject
   * @see #setSubject
   */
  public static final Property subject = newProperty(0, BFormat.make(Lexicon.make(BEmailRecipient.class).get("email.subject")), null);

  /**
   * Get the subject property.
   * @see #subject
   */
  public BFormat getSubject() {return (BFormat)get(subject);}

  /**
   * Set the subject property.
   * @see #subject
   */
  public void setSubject(BFormat v) {set(subject, v, null);}

  /**
   * Slot for the body property.
   * @see #getBody
   * @see #setBody
   */
  public static final Property body = newProperty(0, BFormat.make(Lexicon.make(BEmailRecipient.class).get("email.body")), BFacets.make("multiLine", BBoolean.TRUE));

  /**
   * Get the body property.
   * @see #body
   */
  public BFormat getBody() {return (BFormat)get(body);}

  /**
   * Set the body property.
   * @see #body
   */
  public void setBody(BFormat v) {set(body, v, null);}

////////////////////////////////////////////////////////////////
// Dynamic Fields
////////////////////////////////////////////////////////////////

  /** Serialization type */
  public Type getType() {return TYPE;}

////////////////////////////////////////////////////////////////
// BEmailRecipient
////////////////////////////////////////////////////////////////

  /** Handle the result of a report. */
  public void handleRoute(BReport report) throws Exception
  {
    // The account is looked up by slot name on the email service, so emailAccount must match that
    // child's name exactly. A blank or unknown name yields no account.
    BOutgoingAccount account = (BOutgoingAccount)Sys.getService(BEmailService.TYPE).loadSlots().get(getEmailAccount());
    if (account == null)
    {
      // A missing account is printed and raised as an exception, so the caller sees the route as
      // failed.
      System.out.println("BEmailRecipient.handleReport: cannot find email account '" + getEmailAccount() + "'.");
      throw new Exception("Cannot find email account '" + getEmailAccount() + "'.");
    }

    // get the language and time
    String lang = getLanguage();
    if (lang.equals("")) lang = Sys.getLanguage();
    BAbsTime time = BAbsTime.now();

    // create the email
    BEmail email = new BEmail();
    // The sender address comes from the account's reply-to setting, not from any property on this
    // recipient.
    email.setFrom(account.getReplyTo());
    email.setTo(getTo());
    email.setCc(getCc());
    email.setBcc(getBcc());
    email.setDate(BAbsTime.now());
    // Subject and body are BFormat patterns evaluated against the report, so their %...% tokens
    // can read the report's slots.
    EmailContext cx = new EmailContext(lang);
    email.setSubject(getSubject().format(report, cx));
    email.setBody(new BTextPart("", getBody().format(report, cx)));
    
    // add the attachment
    BBlobPart attachment = new BBlobPart();
    // The attachment carries the report's own file name and MIME type, so the mail client sees the
    // same name the report produced.
    attachment.setFileName(report.getFileName());
    attachment.setMimeType(report.getMimeType());
    attachment.setBlob(BBlob.make(report.getContent()));
    // The attachment is added with a null slot name.
    email.getAttachments().add(null, attachment);

    // now send the email
    account.send(email);
  }

  static Lexicon lex = Lexicon.make(BEmailRecipient.class);

////////////////////////////////////////////////////////////////
// Inner Classes
////////////////////////////////////////////////////////////////

  /** Class which implements Context for formatting. */
  class EmailContext implements Context
  {
    public EmailContext(String lang) { this.lang = lang; }
    public Context getBase() { return null; }
    public BUser getUser() { return new BUser(); }
    public BFacets getFacets() { return TIME_FACETS; }
    public BObject getFacet(String key) { return getFacets().get(key); }
    public String getLanguage() { return lang; }
    String lang;
  }
  static final BFacets TIME_FACETS = BFacets.make("showSeconds", true);

////////////////////////////////////////////////////////////////
// Define
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BEmailRecipient.class);
  private static final BIcon icon = BIcon.std("email.png");
  public BIcon getIcon() { return icon; }

}
