-- Schema that src/main/assets/databases/ghome.db is made from.
-- Rebuild (delete the old ghome.db first):
--   sqlite3 src/main/assets/databases/ghome.db < src/main/assets/databases/ghome.sql

CREATE TABLE network (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    ip TEXT,
    port INTEGER,
    type INTEGER,
    name TEXT,
    uuId TEXT,
    nodeFlag TEXT
);

CREATE TABLE user (
    _id INTEGER PRIMARY KEY,
    username TEXT,
    password TEXT,
    remember INTEGER,
    dataVersion TEXT,
    userId INTEGER,
    productId TEXT,
    enable INTEGER
);

CREATE TABLE location (
    locationId INTEGER PRIMARY KEY,
    productId TEXT,
    locationName TEXT,
    type INTEGER,
    slaveNo TEXT,
    Ishandy INTEGER,
    orders INTEGER,
    datacommand TEXT,
    userID TEXT,
    floorId INTEGER,
    _id INTEGER,
    parentId INTEGER
);

CREATE TABLE boxfloor (
    floorid INTEGER PRIMARY KEY,
    floorname TEXT,
    userId TEXT
);

CREATE TABLE command (
    cmdId INTEGER PRIMARY KEY AUTOINCREMENT,
    deviceId TEXT,
    homeCode TEXT,
    roomId INTEGER,
    soundKey TEXT,
    cmdName TEXT,
    command TEXT,
    uuIdType TEXT,
    uuId TEXT,
    userId TEXT,
    name TEXT,
    locationId INTEGER,
    nodeFlag TEXT,
    nodeName TEXT,
    nameKey TEXT,
    tempId INTEGER,
    type INTEGER,
    soundString TEXT,
    addressCode TEXT,
    dataCode TEXT,
    orderCode TEXT,
    resister TEXT,
    outCode TEXT,
    remark TEXT,
    _id INTEGER,
    Ishandy INTEGER,
    orders INTEGER,
    top INTEGER,
    left INTEGER,
    statecommand TEXT,
    buttoncode TEXT,
    Isrelation INTEGER
);

CREATE TABLE scene (
    sceneId INTEGER PRIMARY KEY AUTOINCREMENT,
    userId TEXT,
    name TEXT,
    type INTEGER,
    SendOrder TEXT,
    soundKey TEXT,
    locationId INTEGER
);

CREATE TABLE scene_command (
    userId TEXT,
    sceneSeq INTEGER,
    sceneId INTEGER,
    commandId INTEGER,
    type INTEGER,
    scenename TEXT,
    delay INTEGER,
    orders INTEGER,
    cmdData TEXT,
    cmdType INTEGER,
    soundKey TEXT,
    sceneWay TEXT,
    uuIdType TEXT,
    uuId TEXT,
    nodeFlag TEXT,
    nodeName TEXT
);

CREATE TABLE Template (
    usertempId INTEGER PRIMARY KEY,
    productId TEXT,
    locationId INTEGER,
    tempId INTEGER,
    tempPath TEXT,
    tempX TEXT,
    tempY TEXT,
    tempContent TEXT,
    creatDate TEXT,
    enable INTEGER,
    userID TEXT,
    titleContent TEXT,
    isICO INTEGER,
    tempType INTEGER
);

CREATE TABLE timer (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT,
    type INTEGER,
    cycleMode TEXT,
    sendId INTEGER,
    week TEXT,
    hour TEXT,
    minute TEXT,
    state INTEGER,
    createDate TEXT,
    userId TEXT,
    showstr TEXT,
    cycleType TEXT
);

CREATE TABLE video (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT,
    address TEXT,
    port INTEGER,
    username TEXT,
    password TEXT,
    type INTEGER,
    innertype INTEGER,
    orders INTEGER
);

CREATE TABLE music (
    musicId INTEGER PRIMARY KEY AUTOINCREMENT,
    title TEXT,
    singer TEXT,
    album TEXT,
    url TEXT,
    size INTEGER,
    time INTEGER,
    name TEXT,
    strTime TEXT,
    type INTEGER,
    imgUrl TEXT,
    attrType INTEGER,
    format TEXT,
    rate INTEGER,
    lrcLink TEXT,
    songLink TEXT,
    songId TEXT
);

CREATE TABLE message (
    msgId INTEGER PRIMARY KEY AUTOINCREMENT,
    msgContent TEXT,
    msgType TEXT,
    fromUser TEXT,
    toUser TEXT,
    createDate TEXT,
    userId TEXT,
    isBeep INTEGER,
    isRead INTEGER,
    enable INTEGER,
    msgFrom TEXT,
    custom1 TEXT,
    custom2 TEXT,
    custom3 TEXT,
    custom4 TEXT
);

CREATE TABLE anfang_sb (
    anfangId INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT,
    way TEXT,
    addres TEXT,
    userId TEXT,
    creatDate TEXT,
    floorId INTEGER,
    anfangType INTEGER,
    isDelay INTEGER,
    delayValue INTEGER,
    enable INTEGER,
    alarmState INTEGER,
    alarmTime TEXT,
    usableState INTEGER,
    usableTime TEXT
);

CREATE TABLE anfang_floor (
    floorId INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT,
    tmpContent TEXT,
    creatDate TEXT,
    enable INTEGER,
    userId TEXT,
    imgUrl TEXT
);

CREATE TABLE security_mode (
    modeId INTEGER PRIMARY KEY,
    homeCode TEXT,
    modeName TEXT,
    modeType INTEGER,
    hour TEXT,
    minute TEXT,
    week TEXT,
    msgType TEXT,
    devIds TEXT,
    isNow INTEGER,
    enableTime INTEGER,
    enable INTEGER,
    delFlag INTEGER,
    createDate TEXT
);

CREATE TABLE Anfang_Contact (
    anfangContactId INTEGER PRIMARY KEY,
    productId TEXT,
    userId TEXT,
    contactName TEXT,
    contactType INTEGER,
    phoneCode TEXT,
    msgContent TEXT,
    enable INTEGER,
    createDate TEXT
);

CREATE TABLE anfang_msg (
    anfangMsgId INTEGER PRIMARY KEY,
    productId TEXT,
    userId TEXT,
    msgType INTEGER,
    msgContent TEXT,
    msgFile TEXT,
    enable INTEGER,
    createDate TEXT
);

CREATE TABLE anfang_pass (
    anfangPassId INTEGER PRIMARY KEY,
    productId TEXT,
    userId TEXT,
    passType INTEGER,
    passValue TEXT,
    question1 TEXT,
    question2 TEXT,
    enable INTEGER,
    createDate TEXT
);

CREATE TABLE jiankong_floor (
    floorId INTEGER PRIMARY KEY,
    name TEXT,
    imgUrl TEXT,
    tmpContent TEXT,
    creatDate TEXT,
    enable INTEGER,
    userId TEXT
);

CREATE TABLE jiankong (
    jiankongId INTEGER PRIMARY KEY,
    createDate TEXT,
    userId TEXT,
    userName TEXT,
    enable INTEGER,
    productId TEXT,
    userPwd TEXT,
    ptpUid TEXT,
    ptpUrl TEXT,
    way TEXT,
    addres TEXT,
    floorId INTEGER,
    showTime INTEGER,
    nodeFlag TEXT,
    nodeName TEXT,
    remark1 TEXT,
    remark2 TEXT
);

CREATE TABLE menjin (
    menjinId INTEGER PRIMARY KEY,
    createDate TEXT,
    userId TEXT,
    userName TEXT,
    enable INTEGER,
    productId TEXT,
    userPwd TEXT,
    ptpUid TEXT,
    ptpUrl TEXT,
    way TEXT,
    addres TEXT,
    showTime INTEGER,
    nodeFlag TEXT,
    nodeName TEXT,
    remark1 TEXT,
    remark2 TEXT
);

CREATE TABLE airBox (
    airBoxId INTEGER PRIMARY KEY,
    productId TEXT,
    airBoxName TEXT,
    mac TEXT,
    airBoxTemplate TEXT,
    userId TEXT,
    floorId INTEGER,
    enable INTEGER,
    creatDate TEXT
);

CREATE TABLE linkage (
    linkageId INTEGER PRIMARY KEY,
    productId TEXT,
    linkageType INTEGER,
    linkageName TEXT,
    linkageAfon INTEGER,
    startTime TEXT,
    endTime TEXT,
    isLinkage INTEGER,
    linkageFlag1 INTEGER,
    linkageFlag2 INTEGER,
    linkageFlag3 INTEGER,
    createTime TEXT,
    linkageStr1 TEXT,
    linkageStr2 TEXT,
    linkageStr3 TEXT,
    userId TEXT,
    linkageEnable INTEGER,
    weeks TEXT
);

CREATE TABLE linkageFactor (
    factorId INTEGER PRIMARY KEY,
    factorType INTEGER,
    linkageId INTEGER,
    linkageCmdId INTEGER,
    cmdType INTEGER,
    linkageCmd TEXT,
    linkageCmdName TEXT,
    linkageValue TEXT,
    linkageGpsLon TEXT,
    linkageGpsLat TEXT,
    linkageAfon INTEGER,
    createTime TEXT,
    linkageFlag1 INTEGER,
    linkageFlag2 INTEGER,
    linkageFlag3 INTEGER,
    userId TEXT,
    enable INTEGER,
    factorGroupKey TEXT
);

CREATE TABLE linkageExe (
    exeId INTEGER PRIMARY KEY,
    linkageId INTEGER,
    exeType INTEGER,
    exeCmdId INTEGER,
    cmdType INTEGER,
    exeCmd TEXT,
    exeCmdName TEXT,
    createTime TEXT,
    isLinkage INTEGER,
    enable INTEGER,
    userId TEXT
);

INSERT INTO network (type, ip, port, name) VALUES (1, '127.0.0.1', 4989, 'gateway');
INSERT INTO network (type, ip, port) VALUES (2, 'service.example', 10660);
INSERT INTO network (type, ip, port) VALUES (3, 'service.example', 10330);
