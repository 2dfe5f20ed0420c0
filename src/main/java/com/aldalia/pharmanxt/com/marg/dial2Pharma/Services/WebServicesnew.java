/*
 * Wraps each backend call as a static method. The method builds a request, sends it through
 * FCHttpUtil, parses the reply with org.json and copies the wanted part into a holder object for
 * the caller. Requests go one of two ways: name and value arrays passed to FCHttpUtil.okhttpPost,
 * or a hand-built query string passed to FCHttpUtil.httpGet, whose text
 * UtilClassForValidations.getJsonfromREST turns into JSON. Several replies carry their payload in
 * a CompData string that Utils.decompress unpacks before the real keys are read. The methods share
 * only the three URL constants and keep no other state, so their order of calls does not matter.
 * Most return null when the request, parsing or an expected key fails, and a holder with nothing
 * set when the reply has no rows or reports no match.
 */
package com.aldalia.pharmanxt.com.marg.dial2Pharma.Services;

import com.aldalia.pharmanxt.getset.BandedArraryList;
import com.aldalia.pharmanxt.getset.Checkpassword;
import com.aldalia.pharmanxt.getset.CityDetail;
import com.aldalia.pharmanxt.getset.CityDetaila;
import com.aldalia.pharmanxt.getset.CombineDataSetNew;
import com.aldalia.pharmanxt.getset.ItemParty;
import com.aldalia.pharmanxt.getset.NewItemDataset;
import com.aldalia.pharmanxt.getset.NewSaltSearch;
import com.aldalia.pharmanxt.getset.PartyItemModel;
import com.aldalia.pharmanxt.model.RateModel;
import com.aldalia.pharmanxt.utility.FCHttpUtil;
import com.aldalia.pharmanxt.utility.UtilClassForValidations;
import com.aldalia.pharmanxt.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static and there is no instance state. Each method uses the reply text that
 * FCHttpUtil returns directly, so the whole network round trip happens inside the call before any
 * result is built.
 */
public class WebServicesnew {

    /**
     * Root of all endpoint URLs, read once at class load from the system property pharmanxt.api,
     * with a built-in default when the property is absent. Changing the property after the class
     * has loaded has no effect. The two constants below append to this value without adding a
     * slash, so an override must end with '/'.
     */
    private static final String Url_BaseVersion = System.getProperty("pharmanxt.api", "https://service.example/api/");
    /**
     * Base for most endpoints. Each method appends a path that begins with '/', so the final URL
     * reads root + "ePharma/<endpoint>?".
     */
    private static final String Url_Base = Url_BaseVersion + "ePharma";
    /**
     * Base for the image, click-data and compression calls. Unlike Url_Base it ends in '/', so the
     * methods that use it append paths without a leading slash.
     */
    private static final String Url_AdImages = Url_BaseVersion + "MargERPExit/";

    /**
     * Percent-encodes one query value as UTF-8 form data, e.g. "a b@c" becomes "a+b%40c".
     * String.valueOf turns a null argument into the text "null" instead of throwing, so a missing
     * value is sent as that word. Methods that skip this helper put their values into the URL as
     * given, so those values must already be URL-ready.
     */
    private static String encodeQueryValue(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * Looks up a user by e-mail or mobile and returns the first row of UserLoginResult as a
     * CombineDataSetNew. There are three outcomes: null when the request fails or any expected key
     * is missing, an empty CombineDataSetNew when the server answers PartyId "0", and a filled one
     * otherwise.
     */
    public static CombineDataSetNew login(String emailId) {
        JSONObject jobj = null;
        CombineDataSetNew newitem = null;
        try {
            String paramName[] = null;
            String paramValue[] = null;
            // Numeric input is sent as the mobile number, anything else as the e-mail id
            if (!Utils.isNumeric(emailId)) {
                String emailParam[] = {"EmailId", "Mobile", "SyncId"};
                String emailValue[] = {emailId, "", ""};
                paramName = emailParam;
                paramValue = emailValue;
            } else {
                String mobileParam[] = {"EmailId", "Mobile", "SyncId"};
                String mobileValue[] = {"", emailId, ""};
                paramName = mobileParam;
                paramValue = mobileValue;
            }
            // The reply must be a JSON object. A failed request or a non-JSON reply throws here,
            // and the outer catch returns null.
            jobj = new JSONObject(FCHttpUtil.okhttpPost(Url_Base + "/UserLogin_Post?", paramName, paramValue));
            newitem = new CombineDataSetNew();
            JSONObject tableJason = null;
            try {

                // Only the first row is read, and any further rows in UserLoginResult are ignored.
                // An empty array throws at getJSONObject(0), which leads to null.
                tableJason = jobj.getJSONObject("Data").getJSONArray("UserLoginResult").getJSONObject(0);

                // A PartyId of "0" leaves every field unset, so callers must tell "no such user"
                // from failure by an empty object, not by null. getString throws on any missing
                // key, and the catch then drops the partly filled object by setting it to null.
                if (!tableJason.getString("PartyId").equalsIgnoreCase("0")) {
                    newitem.setRowId(tableJason.getString("rowId"));
                    newitem.setPartyId(tableJason.getString("PartyId"));
                    newitem.setUserID(tableJason.getString("UserName"));
                    newitem.setType(tableJason.getString("type"));
                    newitem.setName(tableJason.getString("Name"));
                    newitem.setMobileno(tableJason.getString("MobileNo"));
                    newitem.setAddress(tableJason.getString("Address"));
                    newitem.setLatitude(tableJason.getString("LATITUDE"));
                    newitem.setLongitude(tableJason.getString("longitude"));
                    newitem.setDistanceReach(tableJason.getString("Distance_Reach"));
                    newitem.setContactMobile(tableJason.getString("CONT_MOBL"));
                    newitem.setContactPerson(tableJason.getString("CONT_PERS"));
                    newitem.setPinCode(tableJason.getString("PINcode"));

                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Posts a star rating and review text with the caller's name, mobile and e-mail, under fixed
     * AppType and AppVersion values. Returns a RateModel holding the reply's Status and Message.
     */
    public static RateModel userAppRating(String ratestar, String reviwTxt, String name, String mobno, String emailid) {
        JSONObject jobj = null;
        RateModel newitem = null;
        try {
            String paramName[] = {"AppType", "iRating", "Remark", "UserName", "Mobile", "Email", "AppVersion"};
            String paramValue[] = {"PharmaNXT", ratestar, reviwTxt, name, mobno, emailid, "2021_03_06"};
            // Built on Url_BaseVersion rather than Url_Base, so the path does not include the
            // ePharma segment.
            String mainUrl = Url_BaseVersion + "AppReview/AppRating?";
            System.out.println("complete url  = " + mainUrl);
            jobj = new JSONObject(FCHttpUtil.okhttpPost(mainUrl, paramName, paramValue));
            newitem = new RateModel();
            // Unlike most methods here, a missing key does not turn the result into null. Both
            // strings are read before either setter runs, so if Message is absent, neither field
            // is set and the empty RateModel is still returned.
            try {
                String status = jobj.getString("Status");
                String message = jobj.getString("Message");
                newitem.setStatus(status);
                newitem.setMessage(message);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            return null;
        }
        return newitem;
    }

    /**
     * Fetches the state list with no parameters and stores the Data array as it is, even when it
     * is empty. Returns null when Data is missing or is not an array.
     */
    public static NewItemDataset stateDetails() {
        JSONObject jobj = null;
        NewItemDataset newItem = null;
        try {
            // Every GET reply passes through UtilClassForValidations.getJsonfromREST before
            // parsing, while okhttpPost replies are parsed directly. New calls should follow the
            // same pairing.
            jobj = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(Url_Base + "/statemaster?")));
            newItem = new NewItemDataset();
            try {
                newItem.setJsonArray(jobj.getJSONArray("Data"));
            } catch (Exception e) {
                e.printStackTrace();
                newItem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newItem;
    }

    /**
     * Same flow as stateDetails, except that the list sits one level down, in Data.CompanyList.
     */
    public static NewItemDataset companyDetails() {
        JSONObject jobj = null;
        NewItemDataset newItem = null;
        try {
            jobj = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(Url_Base + "/getCompanyDetails?")));
            newItem = new NewItemDataset();
            try {
                newItem.setJsonArray((jobj.getJSONObject("Data")).getJSONArray("CompanyList"));
            } catch (Exception e) {
                e.printStackTrace();
                newItem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newItem;
    }

    /**
     * Posts CompID and Type and returns the Data.ItemDetails array. As in the GET list calls
     * above, an empty array is still stored, so callers get a dataset holding a zero-length array
     * rather than one with no array set.
     */
    public static NewItemDataset companyItemDetailsInfo(String companyId, String type) {
        JSONObject jobj = null;
        NewItemDataset newitem = null;
        try {
            String paramName[] = {"CompID", "Type"};
            String paramValue[] = {companyId, type};
            jobj = new JSONObject(FCHttpUtil.okhttpPost(Url_Base + "/getCompanyItemDetails", paramName, paramValue));
            newitem = new NewItemDataset();
            try {
                JSONArray jsonArray = (jobj.getJSONObject("Data")).getJSONArray("ItemDetails");
                newitem.setJsonArray(jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Sends the credentials as query parameters on a GET. Returns the top-level AreaListResult
     * array, stored whether or not it has rows.
     */
    public static NewItemDataset areaListResult(String fbNo, String password) {
        JSONObject jobj = null;
        NewItemDataset newitem = null;
        try {
            // Both values go through encodeQueryValue. A character such as '&' or '=' in the
            // password is therefore escaped and cannot split the query into extra parameters.
            jobj = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(Url_Base + "/AreaList?" +
                    "UserName" + "=" + encodeQueryValue(fbNo) + "&" + "Password" + "=" + encodeQueryValue(password)
            )));
            newitem = new NewItemDataset();
            try {
                JSONArray jsonArray = jobj.getJSONArray("AreaListResult");
                newitem.setJsonArray(jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Looks up the cities of one state through SelectCity and returns SelectCityResult. The id is
     * appended without encoding, so it must already be URL-ready, such as a plain number.
     */
    public static NewItemDataset cityDetails(String stateID) {
        JSONObject jobj = null;
        NewItemDataset newitem = null;
        try {
            jobj = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(Url_Base + "/SelectCity?" +
                            "id=" + stateID
            )));
            newitem = new NewItemDataset();
            try {
                JSONArray jsonArray = jobj.getJSONArray("SelectCityResult");
                newitem.setJsonArray(jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Same shape as cityDetails, sent to SelectArea with a district id and returning
     * SelectAreaResult.
     */
    public static NewItemDataset areaDetails(String districtID) {
        JSONObject jobj = null;
        NewItemDataset newitem = null;
        try {
            jobj = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(Url_Base + "/SelectArea?" +
                            "id=" + districtID
            )));
            newitem = new NewItemDataset();
            try {
                JSONArray jsonArray = jobj.getJSONArray("SelectAreaResult");
                newitem.setJsonArray(jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Asks SelectDistrict for the districts of several states in one call, passing the whole id
     * list as a single id value.
     */
    public static NewItemDataset districtDetails(ArrayList<String> stateID) {
        JSONObject jobj = null;
        NewItemDataset newitem = null;
        try {
            // ArrayList.toString yields "[1, 2]" for the ids 1 and 2; removing spaces gives
            // "[1,2]", which is appended to the URL unencoded. An empty list sends "[]". A null
            // list throws here, and the method returns null.
            String statesId = stateID.toString().replaceAll(" ", "");
            jobj = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(Url_Base + "/SelectDistrict?" +
                            "id=" + statesId
            )));
            newitem = new NewItemDataset();
            try {
                JSONArray jsonArray = jobj.getJSONArray("SelectDistrictResult");
                newitem.setJsonArray(jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Posts a new registration with Type fixed to "3" and returns the whole reply object, so
     * callers read the status fields themselves. ADD1 to ADD3, Licence and SyncID are not fed by
     * arguments and are sent as empty strings.
     */
    public static NewItemDataset register(String medicalName, String emailId, String mobile, String personName, String contactMobile, String latitude, String longitude,
                                          String address, String Searchdistancerechd, String pincTxt, String refernMaster) {
        JSONObject jobj = null;
        NewItemDataset newitem = null;
        try {
            String paramName[] = {"Type", "Name", "ADD1", "ADD2", "ADD3", "PINcode", "Email",
                    "Mobile", "ContactPerson", "ContactNumber", "Latitude", "Longitude", "Address", "DistReach",
                    "Licence", "SyncID", "RefMasterID"};
            // Keep this array aligned with paramName index by index, 17 entries each. Each value
            // belongs to the name at the same position, so an entry added to only one array moves
            // every later value to a different name.
            String paramValue[] = {"3", medicalName, "", "", "", pincTxt, emailId, mobile, personName, contactMobile, latitude,
                    longitude, address, Searchdistancerechd, "", "", refernMaster};

            jobj = new JSONObject(FCHttpUtil.okhttpPost(Url_Base + "/RegistrationApp?", paramName, paramValue));
            newitem = new NewItemDataset();
            try {
                newitem.setJsonObject(jobj);
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return newitem;
    }

    /**
     * Registers through a GET on /Registration, sending state and district id lists, type, name
     * and password. Email and Mobile are always blank. Returns the whole reply object, with the
     * same failure rules as register.
     */
    public static NewItemDataset updateInfo(ArrayList<String> stateidTxt, ArrayList<String> districtTxt, String type,
                                            String nameTxt, String password) {
        JSONObject jobj = null;
        NewItemDataset newitem = null;
        try {
            // Collapse runs of spaces and encode the remaining ones for the query string
            String nameData = nameTxt.replaceAll("    ", "   ").replaceAll("   ", "  ")
                    .replaceAll("  ", " ").replaceAll(" ", "%20");
            // In nameData, a run of four spaces goes 4→3→2→1 and ends as a single %20, so "Ab
            // Cd" becomes "Ab%20Cd". Runs of two or three spaces also end as one %20, while a
            // five-space run ends as %20%20. No other characters are encoded.
            String mainUrl = Url_Base + "/Registration?";
            String param[] = {"StateID", "DistrictID", "Type", "Name",
                    "Email", "Mobile", "Pwd"};
            // The lists are flattened as in districtDetails, e.g. [4, 7] becomes [4,7]. Only the
            // password passes through encodeQueryValue; nameData keeps its hand-made %20 encoding,
            // and type is appended as given.
            String value[] = {stateidTxt.toString().replaceAll(" ", ""), districtTxt.toString().replaceAll(" ", ""),
                    type, nameData, "", "", encodeQueryValue(password)};

            // Joins the pairs as name=value, with '&' before every pair except the first, because
            // mainUrl already ends in '?'. Three pairs give "?A=1&B=2&C=3". The same loop appears
            // in the GET methods below.
            for (int i = 0; i < param.length; i++) {
                if (i == 0) {
                    mainUrl += param[i] + "=" + value[i];
                } else {
                    mainUrl += "&" + param[i] + "=" + value[i];
                }
            }


            jobj = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(mainUrl)));
            newitem = new NewItemDataset();
            try {
                newitem.setJsonObject(jobj);
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }

        return newitem;
    }

    /**
     * Calls /facebooklogin with the e-mail and type encoded, and copies PartyId and UserId from
     * FacebookLoginResult. The stored type is the argument, not a reply field. A missing key gives
     * null.
     */
    public static CombineDataSetNew fblogin(String email, String type) {
        JSONObject jobj = null;
        CombineDataSetNew newitem = null;
        try {
            String mainUrl = Url_Base + "/facebooklogin?";
            String param[] = {"email", "type"};
            String value[] = {encodeQueryValue(email), encodeQueryValue(type)};
            for (int i = 0; i < param.length; i++) {
                if (i == 0) {
                    mainUrl += param[i] + "=" + value[i];
                } else {
                    mainUrl += "&" + param[i] + "=" + value[i];
                }
            }

            jobj = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(mainUrl)));
            newitem = new CombineDataSetNew();
            JSONObject tableJason = null;
            try {
                tableJason = jobj.getJSONObject("FacebookLoginResult");
                // equalsIgnoreCase("") is true only for the empty string. Any non-empty UserId,
                // even "0", counts as a match and fills the result, while an empty one returns a
                // CombineDataSetNew with nothing set.
                if (!tableJason.getString("UserId").equalsIgnoreCase("")) {
                    newitem.setPartyId(tableJason.getString("PartyId"));
                    newitem.setUserID(tableJason.getString("UserId"));
                    newitem.setType(type);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return newitem;
    }

    /**
     * Posts free search text with Type and Strength blank and Type_First "1", returning
     * Data.Table. An empty table leaves the dataset with no array set, so callers must check for
     * that as well as for null.
     */
    public static NewItemDataset Itemsearch(String filterText) {
        JSONObject jobj = null;
        NewItemDataset newitem = null;
        try {
            String paramName[] = {"FilterText", "Type", "Strength", "Type_First"};
            String paramValue[] = {filterText, "", "", "1"};
            jobj = new JSONObject(FCHttpUtil.okhttpPost(Url_Base + "/GetInfoDetailsNew?", paramName, paramValue));
            newitem = new NewItemDataset();
            try {
                JSONArray jsonArray = (jobj.getJSONObject("Data")).getJSONArray("Table");
                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }


    /**
     * Posts one company id and returns Data.getcompitem, stored only when it has rows. A missing
     * Data or array gives null.
     */
    public static NewItemDataset getCompanyItems(String compId) {
        JSONObject jobj = null;
        NewItemDataset newitem = null;
        try {
            String paramName[] = {"CompID"};
            String paramValue[] = {compId};
            jobj = new JSONObject(FCHttpUtil.okhttpPost(Url_Base + "/getCompanyItemDetailsNew?", paramName, paramValue));
            newitem = new NewItemDataset();
            try {
                JSONArray jsonArray = (jobj.getJSONObject("Data")).getJSONArray("getcompitem");
                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return newitem;
    }


    /**
     * Fetches one page of the items for a salt. Index and NoRecord are passed through as the
     * caller gives them, and JType is always "COMP". The items are read from the unpacked CompData
     * reply.
     */
    public static NewItemDataset getSaltItems(String saltId,String index,String noRecord) {
        JSONObject jobj = null;
        NewItemDataset newitem = null;
        try {
            String paramName[] = {"saltID", "Index", "NoRecord", "JType"};
            String paramValue[] = {saltId, index, noRecord, "COMP"};
            jobj = new JSONObject(FCHttpUtil.okhttpPost(Url_Base + "/GetItemMastBySaltID?", paramName, paramValue));
            // The payload comes compressed in CompData
            String decompressData = Utils.decompress(jobj.getString("CompData"));
            // If CompData is missing, or decompressing or parsing the unpacked text fails, control
            // goes to the outer catch and the method returns null. A missing ITEMMAST array gives
            // the same null result.
            jobj = new JSONObject(decompressData);
            newitem = new NewItemDataset();
            try {
                JSONArray jsonArray = jobj.getJSONArray("ITEMMAST");
                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return newitem;
    }


    /**
     * Posts the app version and platform type to the version check and returns the parsed reply
     * turned back into text with org.json's toString. Spacing and key order may therefore differ
     * from the raw reply, and the caller must parse it again. Returns null on any failure.
     */
    public static String getItemVersion(String version, String platformType) {
        JSONObject jobj = null;
        String newitem = null;
        try {
            String paramName[] = {"AppType", "AppVersion"};
            String paramValue[] = {platformType, version};

            jobj = new JSONObject(FCHttpUtil.okhttpPost(Url_BaseVersion + "/eLiveOrder/VersionCheckNewV2?", paramName, paramValue));
            newitem=jobj.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Fetches the image records for a date from the Url_AdImages service. DType is fixed, and
     * Adtype and ImageYN are sent blank. The list is read from the unpacked CompData reply and
     * stored only when it has rows.
     */
    public static NewItemDataset getAdImages(String currDate) {
        JSONObject jobj = null;
        NewItemDataset newitem = null;
        try {

            String paramName[] = {"date", "DType", "Adtype", "ImageYN"};
            String paramValue[] = {currDate, "PHARMAAPP", "", ""};
            jobj = new JSONObject(FCHttpUtil.okhttpPost(Url_AdImages + "GetMargERPExit?", paramName, paramValue));
            // CompData must be present. If it is absent, getString throws, and the outer catch
            // returns null rather than an empty dataset.
            String decompressData = Utils.decompress(jobj.getString("CompData"));
            jobj = new JSONObject(decompressData);
            newitem = new NewItemDataset();
            try {
                JSONArray jsonArray = jobj.getJSONArray("MARGERPEXIT");
                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Compresses the caller's data with Utils.compress1 and posts it as the single field named
     * data. The reply only has to parse as JSON: success returns an empty NewItemDataset, and any
     * failure, including a non-JSON reply, returns null.
     */
    public static NewItemDataset uploadAdImagesClickData(String data) {
        JSONObject jobj = null;
        NewItemDataset newitem = null;
        try {

            String compressData = Utils.compress1(data);
            // The regex "\\n" matches line-feed characters. Trimming the ends and removing every
            // line feed sends the compressed text as one continuous value.
            compressData = compressData.trim().replaceAll("\\n", "");
            String paramName[] = {"data"};
            String paramValue[] = {compressData};
            jobj = new JSONObject(FCHttpUtil.okhttpPost(Url_AdImages + "uploadmargerpexit?", paramName, paramValue));
             newitem = new NewItemDataset();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Posts the given text to GetCompressData and returns the whole reply object. Nothing is
     * compressed locally, and nothing is unpacked from the reply.
     */
    public static NewItemDataset getCompressData(String data) {
        JSONObject jobj = null;
        NewItemDataset newitem = null;
        try {

            String paramName[] = {"data"};
            String paramValue[] = {data};
            jobj = new JSONObject(FCHttpUtil.okhttpPost(Url_AdImages + "GetCompressData?", paramName, paramValue));
             newitem = new NewItemDataset();
             try{
                 newitem.setJsonObject(jobj);
             }catch (Exception e){
                 e.printStackTrace();
                 newitem=null;
             }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Fetches one image record by Ref_ID. As in getAdImages, the reply is unpacked from CompData
     * before the by-id array is read, and that array is stored only when it has rows.
     */
    public static NewItemDataset getImageString(String itemId) {
        JSONObject jobj = null;
        NewItemDataset newitem = null;
        try {

            String paramName[] = {"Ref_ID"};
            String paramValue[] = {itemId};
            jobj = new JSONObject(FCHttpUtil.okhttpPost(Url_AdImages + "GetMargERPExitBYID?", paramName, paramValue));
            String decompressData = Utils.decompress(jobj.getString("CompData"));
            jobj = new JSONObject(decompressData);
            newitem = new NewItemDataset();
            try {
                JSONArray jsonArray = jobj.getJSONArray("MARGERPEXIT_ByID");
                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Queries type and strength details with a GET in which every value is encoded, and returns
     * the LstItem array nested in GetTypeStrengthInfoDetailsResult. A null filterType throws at
     * the equals check, and the method returns null.
     */
    public static NewItemDataset ItemFilter(String typeTxt, String filterType, String filterText) {
        NewItemDataset newitem = null;
        try {
            String mainUrl = Url_Base + "//GetTypeStrengthInfoDetails?";
            String param[] = {"Id", "Type", "Strength"};
            int i = 0;
            // "all" means no type filter
            if (filterType.equals("all")) {
                // Type is sent empty, while Id and Strength are still encoded. For typeTxt "12"
                // and filterText "5 mg" the query becomes Id=12&Type=&Strength=5+mg.
                String value[] = {encodeQueryValue(typeTxt), "", encodeQueryValue(filterText)};
                for (i = 0; i < param.length; i++) {
                    if (i == 0) {
                        mainUrl += param[i] + "=" + value[i];
                    } else {
                        mainUrl += "&" + param[i] + "=" + value[i];
                    }
                }
            } else {
                // Any other filterType is encoded and sent as Type. For example, "Tab" gives
                // Id=12&Type=Tab&Strength=5+mg. The check is case-sensitive, so "All" is sent as a
                // real type.
                String value[] = {encodeQueryValue(typeTxt), encodeQueryValue(filterType), encodeQueryValue(filterText)};
                for (i = 0; i < param.length; i++) {
                    if (i == 0) {
                        mainUrl += param[i] + "=" + value[i];
                    } else {
                        mainUrl += "&" + param[i] + "=" + value[i];
                    }
                }
            }
            // The dataset is created before the request is sent. The GET and the parse run inside
            // the inner try, so a network or parse failure ends in the inner catch, which also
            // returns null.
            newitem = new NewItemDataset();

            try {
                JSONObject tableJason = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(mainUrl))).getJSONObject("GetTypeStrengthInfoDetailsResult");
                JSONArray jsonArray = tableJason.getJSONArray("LstItem");

                newitem.setJsonArray(jsonArray);
                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Finds parties that hold an item near a location. The item id, the logged-in party id,
     * latitude, longitude and reach distance go into a GET query without encoding. Returns
     * ItemPartyResult in an ItemParty, stored only when it has rows.
     */
    public static ItemParty ItemDetails(String itemId, String partyId, String latidude,
                                        String longitude, String distanceReach) {
        JSONObject jobj = null;
        ItemParty newitem = null;
        try {
            String mainUrl = Url_Base + "/ItemParty?";
            String param[] = {"IID", "LoginPartyID", "Lat", "Lng", "Distance_Reach"};
            // Values are appended as given. Callers must supply them in URL-ready form, such as
            // decimal coordinates like 28.61 that contain no spaces or '&'.
            String value[] = {itemId, partyId, latidude, longitude, distanceReach};
            int i = 0;
            for (i = 0; i < param.length; i++) {
                if (i == 0) {
                    mainUrl += param[i] + "=" + value[i];
                } else {
                    mainUrl += "&" + param[i] + "=" + value[i];
                }
            }

            jobj = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(mainUrl)));
            newitem = new ItemParty();

            try {
                JSONArray jsonArray = jobj.getJSONArray("ItemPartyResult");

                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Lists the parties for a company within a distance of a point and returns Data.Party in an
     * ItemParty. The array is stored only when it has rows, and a missing Data or Party gives
     * null.
     */
    public static ItemParty ItemDetailsByCompany(String companyId, String latidude,
                                                 String longitude, String distanceReach) {
        JSONObject jobj = null;
        ItemParty newitem = null;
        try {
            String mainUrl = Url_Base + "/GetPartyByCompanyID?";
            String param[] = {"CompanyID", "Lat", "Long", "Distance"};
            String value[] = {companyId, latidude, longitude, distanceReach};
            int i = 0;
            for (i = 0; i < param.length; i++) {
                if (i == 0) {
                    mainUrl += param[i] + "=" + value[i];
                } else {
                    mainUrl += "&" + param[i] + "=" + value[i];
                }
            }

            jobj = new JSONObject(FCHttpUtil.okhttpPost(mainUrl, param, value));
            newitem = new ItemParty();

            try {
                JSONArray jsonArray = jobj.getJSONObject("Data").getJSONArray("Party");
                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Searches salts by name and returns Data.Salt, stored only when it has rows. A missing key or
     * a failed request gives null.
     */
    public static NewItemDataset getSaltDetailsMasterDetails(String searchText) {
        JSONObject jobj = null;
        NewItemDataset newitem = null;
        try {
            String mainUrl = Url_Base + "/GetSaltSearchByName_POST?";
            String param[] = {"SaltName"};
            String value[] = {searchText};
            int i = 0;
            for (i = 0; i < param.length; i++) {
                if (i == 0) {
                    mainUrl += param[i] + "=" + value[i];
                } else {
                    mainUrl += "&" + param[i] + "=" + value[i];
                }
            }

            jobj = new JSONObject(FCHttpUtil.okhttpPost(mainUrl, param, value));
            newitem = new NewItemDataset();

            try {
                JSONArray jsonArray = jobj.getJSONObject("Data").getJSONArray("Salt");
                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Searches parties by name within a distance of a latitude and longitude. Returns
     * Data.PartySearch when it has rows.
     */
    public static NewItemDataset getSupplierDetailsMasterDetails(String searchText, String latitude,
                                                                 String longitude, String distancereach) {
        JSONObject jobj = null;
        NewItemDataset newitem = null;
        try {
            String mainUrl = Url_Base + "/SerchPartyByName?";
            String param[] = {"PartyName", "Lat", "Long", "Distance"};
            String value[] = {searchText, latitude, longitude, distancereach};
            int i = 0;
            for (i = 0; i < param.length; i++) {
                if (i == 0) {
                    mainUrl += param[i] + "=" + value[i];
                } else {
                    mainUrl += "&" + param[i] + "=" + value[i];
                }
            }

            jobj = new JSONObject(FCHttpUtil.okhttpPost(mainUrl, param, value));
            newitem = new NewItemDataset();

            try {
                JSONArray jsonArray = jobj.getJSONObject("Data").getJSONArray("PartySearch");
                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Searches companies by name and returns Data.Table when it has rows, with the same null rules
     * as the other searches.
     */
    public static NewItemDataset getCompaniesDetailsMasterDetails(String searchText) {
        JSONObject jobj = null;
        NewItemDataset newitem = null;
        try {
            String mainUrl = Url_Base + "/CompanyMasterByName?";
            String param[] = {"CompanyName"};
            String value[] = {searchText};
            int i = 0;
            for (i = 0; i < param.length; i++) {
                if (i == 0) {
                    mainUrl += param[i] + "=" + value[i];
                } else {
                    mainUrl += "&" + param[i] + "=" + value[i];
                }
            }

            jobj = new JSONObject(FCHttpUtil.okhttpPost(mainUrl, param, value));
            newitem = new NewItemDataset();

            try {
                JSONArray jsonArray = jobj.getJSONObject("Data").getJSONArray("Table");
                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Calls the same /facebooklogin endpoint as fblogin but reads more fields, all from the reply:
     * PartyId, Password, UserID, UserName and type. Its key names differ in case from fblogin,
     * UserID against UserId, so each method expects its own reply shape.
     */
    public static CombineDataSetNew loginFB(String emailid, String type) {
        JSONObject jobj = null;
        CombineDataSetNew newitem = null;
        try {
            String mainUrl = Url_Base + "/facebooklogin?";
            String param[] = {"email", "type"};
            String value[] = {encodeQueryValue(emailid), encodeQueryValue(type)};
            int i = 0;
            for (i = 0; i < param.length; i++) {
                if (i == 0) {
                    mainUrl += param[i] + "=" + value[i];
                } else {
                    mainUrl += "&" + param[i] + "=" + value[i];
                }
            }

            jobj = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(mainUrl)));
            newitem = new CombineDataSetNew();
            JSONObject tableJason = null;
            try {
                tableJason = jobj.getJSONObject("FacebookLoginResult");
                // Only the text "0" means no match and returns an empty CombineDataSetNew. An
                // empty PartyId does not match "0", so it counts as found and the remaining fields
                // are read.
                if (!tableJason.getString("PartyId").equalsIgnoreCase("0")) {
                    newitem.setPartyId(tableJason.getString("PartyId"));
                    newitem.setPassword(tableJason.getString("Password"));
                    newitem.setUserID(tableJason.getString("UserID"));
                    newitem.setUserName(tableJason.getString("UserName"));
                    newitem.setType(tableJason.getString("type"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return newitem;
    }

    /**
     * Fetches salt search results for one FId through a GET with the id unencoded. Returns
     * SaltSearchResult in a NewSaltSearch, stored only when it has rows.
     */
    public static NewSaltSearch SaltSearch(String id) {
        JSONObject jobj = null;
        NewSaltSearch newitem = null;
        try {

            String mainUrl = Url_Base + "/SaltSearch?";
            String param[] = {"FId"};
            String value[] = {id};
            int i = 0;
            for (i = 0; i < param.length; i++) {
                if (i == 0) {
                    mainUrl += param[i] + "=" + value[i];
                } else {
                    mainUrl += "&" + param[i] + "=" + value[i];
                }
            }

            jobj = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(mainUrl)));
            newitem = new NewSaltSearch();

            try {
                JSONArray jsonArray = jobj.getJSONArray("SaltSearchResult");
                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Posts a salt id with the user's login, sync and licence values, the search type and a
     * location, with Search_ID fixed at "0". Returns Data.GetSaltInfoResult in a NewSaltSearch.
     */
    public static NewSaltSearch SaltDescription(String dataclickItemId, String userId, String syncId, String licence, String typeSalt, String latitude, String longitude) {
        JSONObject jobj = null;
        NewSaltSearch newitem = null;
        try {

            String[] parameterName = {"SaltID", "LoginID", "SyncID", "Licence",
                    "Search_Type", "Latitude", "Longitude", "Search_ID"};
            String[] parameterValue = {dataclickItemId, userId, syncId, licence, typeSalt, latitude, longitude,"0"};

            jobj = new JSONObject(FCHttpUtil.okhttpPost(Url_Base + "/GetSaltDetails_POST?", parameterName, parameterValue));
            newitem = new NewSaltSearch();

            try {
                JSONArray jsonArray = jobj.getJSONObject("Data").getJSONArray("GetSaltInfoResult");
                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Fetches substitutes for an item. Search_Type is fixed to SUBSTITUTE, JType to COMP and
     * Search_ID to "0", while Index and NoRecord page the results.
     */
    public static NewItemDataset ItemParty(String itemId, String formulaId, String loginId, String latitude, String longitude, String index, String noRecord) {
        JSONObject jobj = null;
        NewItemDataset newitem = null;
        try {
            String[] parameterName = {"ItemID", "FormulaID", "LoginID", "Search_ID", "Search_Type", "Latitude",
                    "Longitude", "Index", "NoRecord", "JType"};
            String[] parameterValue = {itemId, formulaId, loginId, "0", "SUBSTITUTE"
                    , latitude, longitude, index, noRecord, "COMP"};

            jobj = new JSONObject(FCHttpUtil.okhttpPost(Url_Base + "/ItemAlternate_POST?", parameterName, parameterValue));
            // The reply holds its payload only in CompData. It is unpacked with Utils.decompress
            // and parsed again, replacing jobj, and a failure at any of these steps returns null.
            String result = jobj.getString("CompData");
            String decompress = Utils.decompress(result);
            jobj = new JSONObject(decompress);
            newitem = new NewItemDataset();
            try {
                // Both LstItem and LstStrenght must be present, or the method returns null. Both
                // are stored only when LstItem has rows, so an empty item list leaves the strength
                // array unset even when that array has entries.
                JSONArray array = jobj.getJSONArray("LstItem");
                JSONArray strenghtarray = jobj.getJSONArray("LstStrenght");
                if (array.length() > 0) {
                    newitem.setJsonArray(array);
                    newitem.setStrengthArray(strenghtarray);

                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return newitem;
    }

    /**
     * Fetches alternates of an item, filtered by type and an optional strength. index is an int
     * here and is sent as its decimal text, e.g. 20 as "20". The reply is unpacked from CompData,
     * and Table is returned when it has rows.
     */
    public static NewItemDataset ItemPartyWithType(String itemId, String formulaId, String itemType, String strength, int index, String noRecord) {
        JSONObject jobj = null;
        NewItemDataset newitem = null;
        try {
            String[] parameterName = {"ItamID", "formulaid", "Type", "Strength", "Index", "JType", "NoRecord"};
            String[] parameterValue;
            // A null strength is sent as an empty string. The two branches differ only in that
            // value and post to the same endpoint.
            if (strength == null) {
                parameterValue = new String[]{itemId, formulaId, itemType, "", String.valueOf(index), "COMP", noRecord};
                jobj = new JSONObject(FCHttpUtil.okhttpPost(Url_Base + "/ItemAlternateType?", parameterName, parameterValue));
            } else {
                parameterValue = new String[]{itemId, formulaId, itemType, strength, String.valueOf(index), "COMP", noRecord};
                jobj = new JSONObject(FCHttpUtil.okhttpPost(Url_Base + "/ItemAlternateType?", parameterName, parameterValue));
            }
            String result = jobj.getString("CompData");
            String decompress = Utils.decompress(result);
            jobj = new JSONObject(decompress);
            newitem = new NewItemDataset();
            try {
                JSONArray array = jobj.getJSONArray("Table");
                if (array.length() > 0) {
                    newitem.setJsonArray(array);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return newitem;
    }

    /**
     * Fetches one party's details by PartyID, sending the user's login, sync and licence values,
     * the search type and a location, with Search_ID fixed at "0". Returns Data.PartyByPIdResult.
     */
    public static NewItemDataset partydescription(String partyId, String userId, String syncId, String licence, String typePartyDesc, String latitude, String longitude) {
        JSONObject jobj = null;
        NewItemDataset newitem = null;
        try {
            String[] parameterName = {"PartyID", "LoginID", "SyncID", "Licence",
                    "Search_Type", "Latitude", "Longitude", "Search_ID"};
            String[] parameterValue = {partyId, userId, syncId, licence, typePartyDesc, latitude, longitude,"0"};

            jobj = new JSONObject(FCHttpUtil.okhttpPost(Url_Base + "/PartyByPID_POST?", parameterName, parameterValue));
            newitem = new NewItemDataset();
            try {
                JSONArray jsonArray = jobj.getJSONObject("Data").getJSONArray("PartyByPIdResult");
                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return newitem;
    }

    /**
     * Lists the companies linked to a party through a GET with the raw party id. Returns
     * CompanyByPIDResult in a PartyItemModel, stored only when it has rows.
     */
    public static PartyItemModel partyitemdescription(String partyId) {
        JSONObject jobj = null;
        PartyItemModel newitem = null;
        try {

            String mainUrl = Url_Base + "/CompanyByPId?";
            String param[] = {"Pid"};
            String value[] = {partyId};
            int i = 0;
            for (i = 0; i < param.length; i++) {
                if (i == 0) {
                    mainUrl += param[i] + "=" + value[i];
                } else {
                    mainUrl += "&" + param[i] + "=" + value[i];
                }
            }

            jobj = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(mainUrl)));
            newitem = new PartyItemModel();

            try {
                JSONArray jsonArray = jobj.getJSONArray("CompanyByPIDResult");
                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Changes a password through a GET in which all three values are encoded. The server's
     * ChangePasswordResult text is stored unchanged, and callers decide what it means.
     */
    public static Checkpassword Changepasswprd(String uid, String oldpwd, String newpwd) {
        JSONObject jobj = null;
        Checkpassword newitem = null;
        try {
            String mainUrl = Url_Base + "/ChangePassword?";
            String param[] = {"UserID", "OldPasswoprd", "NewPassword"};
            String value[] = {encodeQueryValue(uid), encodeQueryValue(oldpwd), encodeQueryValue(newpwd)};
            int i = 0;
            for (i = 0; i < param.length; i++) {
                if (i == 0) {
                    mainUrl += param[i] + "=" + value[i];
                } else {
                    mainUrl += "&" + param[i] + "=" + value[i];
                }
            }
            jobj = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(mainUrl)));
            newitem = new Checkpassword();
            try {
                // A missing ChangePasswordResult gives null. An empty string gives a Checkpassword
                // with no result set, and any other text is stored unchanged.
                String resultString = jobj.getString("ChangePasswordResult");
                if (!resultString.equalsIgnoreCase("")) {
                    newitem.setResultpaswrd(resultString);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Requests a password reset for an encoded e-mail id. Uses the same result rules as
     * Changepasswprd, reading ForgetPasswordResult.
     */
    public static Checkpassword forgetPassword(String emailId) {
        JSONObject jobj = null;
        Checkpassword newitem = null;
        try {
            String mainUrl = Url_Base + "/forgetpassword?" +
                    "emailid" + "=" + encodeQueryValue(emailId);

            jobj = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(mainUrl)));
            newitem = new Checkpassword();
            try {
                String resultString = jobj.getString("ForgetPasswordResult");
                if (!resultString.equalsIgnoreCase("")) {
                    newitem.setResultpaswrd(resultString);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Posts a feedback message with the user id and type, and returns Data.Result in a
     * Checkpassword. An empty Result leaves the object unset, and a missing Data or Result gives
     * null.
     */
    public static Checkpassword userfeedback(String uid, String userType, String msg) {
        JSONObject jobj = null;
        Checkpassword newitem = null;
        try {

            String paramName[] = {"UserID", "Type", "Message"};
            String paramValue[] = {uid, userType, msg};

            jobj = new JSONObject(FCHttpUtil.okhttpPost(Url_Base + "/FeedBack", paramName, paramValue));
            newitem = new Checkpassword();
            try {
                JSONObject returnData = jobj.getJSONObject("Data");
                String resultString = returnData.getString("Result");
                if (!resultString.equalsIgnoreCase("")) {
                    newitem.setResultpaswrd(resultString);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Same flow as userfeedback with MsgType and ProductID added, posted to /ErrorReport and read
     * from Data.Result.
     */
    public static Checkpassword errorReport(String uid, String userType, String msg, String msgType, String proId) {
        JSONObject jobj = null;
        Checkpassword newitem = null;
        try {

            String paramName[] = {"UserID", "Type", "Message", "MsgType", "ProductID"};
            String paramValue[] = {uid, userType, msg, msgType, proId};

            jobj = new JSONObject(FCHttpUtil.okhttpPost(Url_Base + "/ErrorReport?", paramName, paramValue));
            newitem = new Checkpassword();
            try {
                JSONObject returnData = jobj.getJSONObject("Data");
                String resultString = returnData.getString("Result");
                if (!resultString.equalsIgnoreCase("")) {
                    newitem.setResultpaswrd(resultString);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Lists what a party deals in through a GET with the raw party id. Returns DealInByPIDResult
     * when it has rows.
     */
    public static PartyItemModel dealsInByParty(String partyId) {
        JSONObject jobj = null;
        PartyItemModel newitem = null;
        try {
            String mainUrl = Url_Base + "/DealInByPId?";
            String param[] = {"Pid"};
            String value[] = {partyId};
            int i = 0;
            for (i = 0; i < param.length; i++) {
                if (i == 0) {
                    mainUrl += param[i] + "=" + value[i];
                } else {
                    mainUrl += "&" + param[i] + "=" + value[i];
                }
            }

            jobj = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(mainUrl)));
            newitem = new PartyItemModel();

            try {
                JSONArray jsonArray = jobj.getJSONArray("DealInByPIDResult");
                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Builds the single-parameter URL directly instead of through the join loop. The party id is
     * appended unencoded, so "15" gives ".../TypeOfCompanyByPID?Pid=15". Returns
     * TypeOfCompanyByPIDResult when it has rows.
     */
    public static PartyItemModel companyTypesByParty(String partyId) {
        JSONObject jobj = null;
        PartyItemModel newitem = null;
        try {
            String mainUrl = Url_Base + "/TypeOfCompanyByPID?" + "Pid=" + partyId;
            jobj = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(mainUrl)));
            newitem = new PartyItemModel();
            try {
                JSONArray jsonArray = jobj.getJSONArray("TypeOfCompanyByPIDResult");
                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return newitem;
    }

    /**
     * Searches by term and type, both encoded, so "ab c" goes out as term=ab+c. Returns
     * SearchResult in a PartyItemModel when it has rows.
     */
    public static PartyItemModel PartyDetails(String partyName, String partyType) {
        JSONObject jobj = null;
        PartyItemModel newitem = null;
        try {
            String mainUrl = Url_Base + "/Search?";
            String param[] = {"term", "type"};
            String value[] = {encodeQueryValue(partyName), encodeQueryValue(partyType)};
            int i = 0;
            for (i = 0; i < param.length; i++) {
                if (i == 0) {
                    mainUrl += param[i] + "=" + value[i];
                } else {
                    mainUrl += "&" + param[i] + "=" + value[i];
                }
            }

            jobj = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(mainUrl)));
            newitem = new PartyItemModel();

            try {
                JSONArray jsonArray = jobj.getJSONArray("SearchResult");
                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Single-id form of districtDetails: sends Id with the raw value to SelectDistrict and wraps
     * SelectDistrictResult in a CityDetail, stored only when it has rows.
     */
    public static CityDetail Citydetails(String districtid) {
        JSONObject jobj = null;
        CityDetail newitem = null;
        try {
            String mainUrl = Url_Base + "/SelectDistrict?";
            String param[] = {"Id"};
            String value[] = {districtid};
            int i = 0;
            for (i = 0; i < param.length; i++) {
                if (i == 0) {
                    mainUrl += param[i] + "=" + value[i];
                } else {
                    mainUrl += "&" + param[i] + "=" + value[i];
                }
            }

            jobj = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(mainUrl)));
            newitem = new CityDetail();
            try {
                JSONArray jsonArray = jobj.getJSONArray("SelectDistrictResult");

                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }


    /**
     * Sends Id to SelectCity and wraps SelectCityResult in a CityDetail. It differs from
     * cityDetails in the parameter name's case, the holder type, and in storing only arrays that
     * have rows.
     */
    public static CityDetail City(String districtid) {
        JSONObject jobj = null;
        CityDetail newitem = null;
        try {
            String mainUrl = Url_Base + "/SelectCity?";
            String param[] = {"Id"};
            String value[] = {districtid};
            int i = 0;
            for (i = 0; i < param.length; i++) {
                if (i == 0) {
                    mainUrl += param[i] + "=" + value[i];
                } else {
                    mainUrl += "&" + param[i] + "=" + value[i];
                }
            }

            jobj = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(mainUrl)));
            newitem = new CityDetail();
            try {
                JSONArray jsonArray = jobj.getJSONArray("SelectCityResult");

                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }


    /**
     * Sends a city id as Id to SelectArea and wraps SelectAreaResult in a CityDetaila. Like City,
     * it stores the array only when it has rows.
     */
    public static CityDetaila Area(String cityid) {
        JSONObject jobj = null;
        CityDetaila newitem = null;
        try {
            String mainUrl = Url_Base + "/SelectArea?";
            String param[] = {"Id"};
            String value[] = {cityid};
            int i = 0;
            for (i = 0; i < param.length; i++) {
                if (i == 0) {
                    mainUrl += param[i] + "=" + value[i];
                } else {
                    mainUrl += "&" + param[i] + "=" + value[i];
                }
            }

            jobj = new JSONObject(UtilClassForValidations.getJsonfromREST(FCHttpUtil.httpGet(mainUrl)));
            newitem = new CityDetaila();
            try {
                JSONArray jsonArray = jobj.getJSONArray("SelectAreaResult");

                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }

    /**
     * Searches banned items by text with a page Index, both posted as given. Returns
     * Data.BannedItemSearch in a BandedArraryList when it has rows, and null on any failure or
     * missing key.
     */
    public static BandedArraryList BannedItem(String searchStr, String index) {
        JSONObject jobj = null;
        BandedArraryList newitem = null;
        try {
            String paramName[] = {"SearchText", "Index"};
            String paramValue[] = {searchStr, index};

            jobj = new JSONObject(FCHttpUtil.okhttpPost(Url_Base + "/BannedItemSearch?", paramName, paramValue));
            newitem = new BandedArraryList();
            try {
                JSONArray jsonArray = jobj.getJSONObject("Data").getJSONArray("BannedItemSearch");
                if (jsonArray.length() > 0) {
                    newitem.setJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                newitem = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newitem;
    }
}
